package com.lorrevo.mobile.bahelper.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's one event bus; both accessors hand out the same EventBus.
 */
public class Bus {

    private Bus() {
    }

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    public static EventBus getInstance() {
        return getEventBus();
    }
}
