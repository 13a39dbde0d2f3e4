/*
 * Pull-to-refresh layout that lets a horizontal swipe win over the pull gesture once a ViewPager
 * is set. Until setViewPager is called, every event goes to PtrFrameLayout's own dispatch. After
 * that, each gesture is classified once from its moves. Horizontal gestures go through
 * dispatchTouchEventSupper and vertical ones through the normal dispatch.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class FixPtrFrameLayout extends PtrFrameLayout {
    public FixPtrFrameLayout(Context context) {
        super(context);
    }

    public FixPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixPtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ViewPager viewPager;
    private float lastX;
    private float lastY;
    private boolean interceptTouch;
    private boolean directionDecided;
    private int touchSlop;

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (this.viewPager == null) {
            throw new IllegalArgumentException("viewPager can not be null");
        }
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (viewPager == null) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up and cancel end the gesture, so the next one starts undecided.
                interceptTouch = false;
                directionDecided = false;
                break;
            case MotionEvent.ACTION_DOWN:
                // Distances are measured from the touch-down point, since lastX and lastY are not
                // updated on later moves.
                lastY = ev.getY();
                lastX = ev.getX();
                interceptTouch = false;
                directionDecided = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!directionDecided) {
                    // Until a direction is decided, every move is routed through
                    // dispatchTouchEventSupper.
                    interceptTouch = true;

                    float currentY = ev.getY();
                    float currentX = ev.getX();

                    float xDiff = Math.abs(currentX - lastX);
                    float yDiff = Math.abs(currentY - lastY);

                    // With a slop of 16, a move of dx 20, dy 5 decides horizontal and dx 5, dy 20
                    // decides vertical. A move of dx 10, dy 10, or any move inside the slop,
                    // leaves the gesture undecided until a later move.
                    if (xDiff != yDiff) {
                        if (xDiff > touchSlop && xDiff > yDiff) {
                            interceptTouch = true;
                            directionDecided = true;
                        } else if (yDiff > touchSlop) {
                            interceptTouch = false;
                            directionDecided = true;
                        }
                    }
                }
                break;
            default:
                break;
        }

        if (interceptTouch) {
            return dispatchTouchEventSupper(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
