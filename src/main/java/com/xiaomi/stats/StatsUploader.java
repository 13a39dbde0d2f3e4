/*
 * Collects stats events in a shared queue and, while a timed upload window is open, packs the
 * newest of them into a size-limited container for sending. init must run first: it builds the
 * config whose context and connection createEvent, buildContainer and pollUpload read, and it
 * registers a listener that holds this instance. enableDot opens the window, hasPendingEvents
 * closes it once it has lapsed, and pollUpload drains the queue from its tail with a limit of 375
 * off wifi or 750 on wifi. The synchronized methods and getConfig share the single instance's
 * lock.
 */
package com.xiaomi.stats;

import com.xiaomi.channel.commonutils.android.DeviceUtils;
import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.channel.commonutils.network.NetworkUtils;
import com.xiaomi.channel.commonutils.stats.StatsQueue;
import com.xiaomi.push.service.PushListenerManager;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.thrift.StatsContainer;
import com.xiaomi.push.thrift.StatsEvent;
import com.xiaomi.push.thrift.StatsType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.thrift.protocol.k;

public class StatsUploader {
    private String clientId;

    /**
     * Set by init and null before it, so the methods that read its context or connection need init
     * to have run.
     */
    private StatsConfig config;
    /**
     * Window length in milliseconds, already converted from seconds by enableDot.
     */
    private int dotDuration;

    /**
     * Wall-clock start of the window in milliseconds; set back to 0 when the window lapses.
     */
    private long dotStartTime;

    private boolean dotEnabled = false;

    private StatsQueue eventQueue = StatsQueue.getInstance();

    /**
     * An id of 0 means data should hold a ready StatsEvent; any other id is a counter whose id and
     * value become a new counter event. An id-0 item whose data is not a StatsEvent gives null,
     * which buildContainer skips but still removes from the queue.
     */
    private StatsEvent toStatsEvent(StatsQueue.Item item) {
        StatsEvent event;
        if (item.id == 0) {
            event = item.data instanceof StatsEvent ? (StatsEvent) item.data : null;
        } else {
            StatsEvent counterEvent = createEvent();
            counterEvent.setType(StatsType.CHANNEL_STATS_COUNTER.getValue());
            counterEvent.setCounterId(item.id);
            counterEvent.setCounterValue(item.value);
            event = counterEvent;
        }
        return event;
    }

    public static StatsUploader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Walks the queue newest-first, taking items with getLast. An item is removed only after its
     * event passes the size check, so the item that crosses the limit stays queued for the next
     * call. Exceptions end the walk and return whatever was gathered so far.
     */
    private StatsContainer buildContainer(int maxSize) {
        List<StatsEvent> events = new ArrayList<>();
        StatsContainer container = new StatsContainer(this.clientId, events);
        if (!NetworkUtils.isWifi(this.config.context)) {
            container.setOperator(DeviceUtils.getOperator(this.config.context));
        }
        org.apache.thrift.transport.b buffer = new org.apache.thrift.transport.b(maxSize);
        org.apache.thrift.protocol.e protocol = new k.a().a(buffer);
        try {
            container.b(protocol);
        } catch (org.apache.thrift.f e) {
        }
        LinkedList<StatsQueue.Item> items = this.eventQueue.getItems();
        try {
            while (items.size() > 0) {
                StatsEvent event = toStatsEvent(items.getLast());
                if (event != null) {
                    event.b(protocol);
                }
                // stop once the serialized payload exceeds the size limit
                if (buffer.e_() > maxSize) {
                    return container;
                }
                if (event != null) {
                    events.add(event);
                }
                items.removeLast();
            }
            return container;
        } catch (NoSuchElementException | org.apache.thrift.f e2) {
        }
        return container;
    }

    /**
     * Locks the same monitor as the synchronized instance methods, so this read does not overlap
     * with init replacing config.
     */
    public static StatsConfig getConfig() {
        synchronized (SingletonHolder.INSTANCE) {
            return SingletonHolder.INSTANCE.config;
        }
    }

    /**
     * Expiry is only noticed when this runs; nothing closes the window on a timer.
     */
    private void checkDotExpired() {
        if (this.dotEnabled && System.currentTimeMillis() - this.dotStartTime > ((long) this.dotDuration)) {
            this.dotEnabled = false;
            this.dotStartTime = 0;
        }
    }

    synchronized void addEvent(StatsEvent event) {
        this.eventQueue.add(event);
    }

    /**
     * Example: enabled at t=0 for 60000 ms and queried at t=61000, the window is switched off here
     * and this returns false even with events queued.
     */
    boolean hasPendingEvents() {
        checkDotExpired();
        return this.dotEnabled && this.eventQueue.size() > 0;
    }

    public boolean isDotEnabled() {
        return this.dotEnabled;
    }

    /**
     * Counter events built in toStatsEvent also come from here, so they carry the same network
     * name, time in whole seconds and host.
     */
    synchronized StatsEvent createEvent() {
        StatsEvent event;
        event = new StatsEvent();
        event.setNetworkName(NetworkUtils.getNetworkName(this.config.context));
        event.channelId = 0;
        event.count = 1;
        event.setTime((int) (System.currentTimeMillis() / 1000));
        if (this.config.connection != null) {
            event.setHost(this.config.connection.getHost());
        }
        return event;
    }

    /**
     * Takes seconds: 60 becomes 60000 ms, and anything above 604800 is clamped to 604800000 ms,
     * which keeps duration*1000 within int range. Zero or negative input is ignored. The start
     * time resets only when the length changes or the window is off, so repeating the same call
     * does not extend an open window.
     */
    public void enableDot(int duration) {
        if (duration > 0) {
            int dur = duration > 604800 ? 604800000 : duration * 1000;
            if (this.dotDuration != dur || !this.dotEnabled) {
                this.dotEnabled = true;
                this.dotStartTime = System.currentTimeMillis();
                this.dotDuration = dur;
                Logger.info("enable dot duration = " + dur + " start = " + this.dotStartTime);
            }
        }
    }

    public synchronized void init(XMPushService xmpushService) {
        this.config = new StatsConfig(xmpushService);
        this.clientId = "";
        PushListenerManager.getInstance().addListener(new StatsListener(this));
    }

    /**
     * Returns null when the window is off or lapsed or the queue is empty, so callers must check
     * for null.
     */
    synchronized StatsContainer pollUpload() {
        StatsContainer container;
        if (!hasPendingEvents()) {
            container = null;
        } else {
            // smaller payload limit when not on wifi
            container = buildContainer(!NetworkUtils.isWifi(this.config.context) ? 375 : 750);
        }
        return container;
    }

    /**
     * Holder idiom: the instance is created on the first use of SingletonHolder, by getInstance or
     * getConfig.
     */
    static class SingletonHolder {
        static final StatsUploader INSTANCE = new StatsUploader();
    }
}
