/*
 * A text view that counts down in whole seconds after start(), disabled and in disabledColor while
 * counting, then re-enabled with finishText. A scheduled executor thread subtracts step from
 * remaining every step seconds and posts WHAT_TICK or WHAT_FINISH to a Handler, which changes the
 * text on the thread that built the view. Detaching from the window calls stop(). Settings are
 * read by position from the CountDownButton styleable.
 */
package com.lorrevo.mobile.bahelper.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.lorrevo.mobile.bahelper.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 倒计时按钮
 */
public final class CountDownButton extends AppCompatTextView {

    private static final int DEFAULT_DURATION = 60;
    private static final int WHAT_TICK = 1;
    private static final int WHAT_FINISH = 2;
    private static final int DEFAULT_FLAG = 0;
    private static final int DEFAULT_SPAN = 2;

    private int duration;
    /**
     * Seconds left: lowered on the timer thread, read by the handler when it formats WHAT_TICK,
     * and set back to duration at finish.
     */
    private int remaining;
    private int step;
    private Handler handler;
    private ScheduledExecutorService timer;
    private int flags;
    @ColorInt
    private int disabledColor;
    @ColorInt
    private int enabledColor;

    public CountDownButton(Context context) {
        this(context, null);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 读取属性值
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CountDownButton);
        duration = ta.getInt(0, DEFAULT_DURATION);
        remaining = duration;
        step = ta.getInt(1, 1);
        flags = ta.getInt(5, DEFAULT_FLAG);
        // enabled时文本
        final String formatText = ta.getString(2);
        // finish时文本
        final String finishText = ta.getString(3);
        // 不可用时的颜色
        disabledColor = ta.getColor(4, 0xFF888888);
        ta.recycle();

        // Saves the XML text color before start() changes it, so WHAT_FINISH can restore it.
        enabledColor = getCurrentTextColor();
        setClickable(true);

        // 当倒计时结束或者定时间隔到达指定时间时，会发送消息进行相关的动作
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_TICK:
                        if (formatText != null) {
                            // 自定义时间格式
                            setText(String.format(formatText, remaining));
                        } else {
                            setText(String.valueOf(remaining));
                        }
                        break;
                    case WHAT_FINISH:
                        setEnabled(true);
                        setTextColor(enabledColor);
                        setText(finishText);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (flags == DEFAULT_FLAG) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 停止倒计时
        stop();
    }

    /**
     * 开始倒计时
     */
    public void start() {
        // A shut-down executor rejects new tasks, so a fresh one replaces it after a finished run
        // or stop().
        if (timer == null || timer.isShutdown() || timer.isTerminated()) {
            timer = createExecutor();
        }
        // 不可用状态，显示倒计时
        setEnabled(false);
        setTextColor(disabledColor);
        // The first run happens at once and already subtracts step: with duration 60 and step 1,
        // the ticks show 59 down to 1, then reaching 0 sends WHAT_FINISH; with duration 10 and
        // step 3, they show 7 and 4, then finish at 1.
        timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                remaining -= step;
                if (remaining < step) {
                    handler.sendEmptyMessage(WHAT_FINISH);
                    // 重置时间
                    remaining = duration;
                    // 停止任务
                    timer.shutdown();
                } else if (remaining >= step) {
                    handler.sendEmptyMessage(WHAT_TICK);
                }
            }
        }, 0, step, TimeUnit.SECONDS);
    }

    /**
     * 停止倒计时
     */
    public void stop() {
        if (timer != null && !timer.isTerminated() && !timer.isShutdown()) {
            // remaining, the disabled state and the text are left as they are, so a later start()
            // counts on from the current remaining.
            timer.shutdownNow();
        }
    }

    private ScheduledExecutorService createExecutor() {
        // 创建线程池
        return Executors.newScheduledThreadPool(2);
    }
}
