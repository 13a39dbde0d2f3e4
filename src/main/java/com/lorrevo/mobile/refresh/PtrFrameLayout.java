/*
 * Extends the library's pull-to-refresh frame with a footer laid out just below its bottom
 * padding. dispatchTouchEvent first passes each event to handleFooterPull, which tracks an upward
 * drag. Once the drag passes the touch slop and the handler allows load-more, it moves the content
 * and footer up by the drag divided by RESISTANCE, capped at the footer height. On reaching that
 * height it calls the footer's UI callbacks and the handler's onLoadMoreBegin once per gesture,
 * and release or cancel moves both back. The footer, content and handler are shared state set
 * through setFooterView, setContentView and setPtrHandler.
 */
package com.lorrevo.mobile.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;

/**
 * ultra-ptr's PtrFrameLayout with a replaceable content view and a footer: pulling the content up
 * at its end slides the footer in and, once the footer shows fully, asks a {@link PtrDefaultHandler2}
 * to load more. Headers and footers can be released (removed) and set again.
 */
public class PtrFrameLayout extends in.srain.cube.views.ptr.PtrFrameLayout {

    /**
     * The footer moves 1 px for every 1.7 px of finger travel, so a 170 px drag gives a 100 px
     * offset.
     */
    private static final float RESISTANCE = 1.7f;

    private View mFooterView;
    /**
     * Kept here so the footer logic can check whether the handler is a PtrDefaultHandler2 and call
     * its load-more methods.
     */
    private PtrHandler mHandler;
    private int mTouchSlop;
    /**
     * Holds the Y of the down event, then is moved to the Y where the pull starts, so the offset
     * counts from there.
     */
    private float mLastDownY;
    /**
     * Becomes true once an upward drag passes the slop while load-more is allowed; only then does
     * the footer follow the finger.
     */
    private boolean mPullingUp;
    /**
     * Makes load-more fire at most once per gesture; each ACTION_DOWN clears it.
     */
    private boolean mLoadMoreFired;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Makes the view the content the header and footer pull; it is added as a child first if it
     * has no parent.
     */
    public void setContentView(View content) {
        // Only a view without a parent is added, because addView throws IllegalStateException for
        // a view that already has one.
        if (content.getParent() == null) {
            addView(content);
        }
        mContent = content;
        View header = getHeaderView();
        // The header and footer are brought in front of content that was just added as the last
        // child, so they draw above it.
        if (header != null && header.getParent() == this) {
            header.bringToFront();
        }
        if (mFooterView != null) {
            mFooterView.bringToFront();
        }
        requestLayout();
    }

    @Override
    public void setPtrHandler(PtrHandler ptrHandler) {
        super.setPtrHandler(ptrHandler);
        mHandler = ptrHandler;
    }

    @Override
    public void setHeaderView(View header) {
        View old = getHeaderView();
        // If the same header is already a child here, it is not passed to the superclass a second
        // time.
        if (old == header && header.getParent() == this) {
            return;
        }
        super.setHeaderView(header);
    }

    public void setFooterView(View footer) {
        // If the same footer is already a child, nothing happens. Otherwise the old footer is
        // released first (offset cleared, view removed, UI handler dropped) and the new one is
        // added.
        if (mFooterView == footer && footer.getParent() == this) {
            return;
        }
        releaseFooter();
        ViewGroup.LayoutParams lp = footer.getLayoutParams();
        // Layout params are set only when the footer has none. A WRAP_CONTENT height lets the
        // footer's content decide how far it can be pulled.
        if (lp == null) {
            footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mFooterView = footer;
        addView(footer);
    }

    /** Removes the header from the layout; pulling down does nothing until a header is set again. */
    public void releaseHeader() {
        View header = getHeaderView();
        if (header != null) {
            removeView(header);
            if (header instanceof PtrUIHandler) {
                removePtrUIHandler((PtrUIHandler) header);
            }
        }
    }

    /** Removes the footer from the layout; pulling up does nothing until a footer is set again. */
    public void releaseFooter() {
        if (mFooterView != null) {
            // The offset is cleared before the footer is removed, so the content is not left
            // shifted up.
            setFooterOffset(0);
            removeView(mFooterView);
            if (mFooterView instanceof PtrUIHandler) {
                removePtrUIHandler((PtrUIHandler) mFooterView);
            }
            mFooterView = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mFooterView != null) {
            // The footer is measured here so its measured height is ready for onLayout and for the
            // pull cap in handleFooterPull.
            measureChildWithMargins(mFooterView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mFooterView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mFooterView.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            // The footer's top is the bottom padding edge, so it sits just out of view until it is
            // moved up.
            int top = getMeasuredHeight() - getPaddingBottom() + lp.topMargin;
            mFooterView.layout(left, top, left + mFooterView.getMeasuredWidth(), top + mFooterView.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Footer tracking sees every event before it is dispatched, including events that children
        // consume.
        handleFooterPull(e);
        View header = getHeaderView();
        // With no header attached here, events skip the superclass's pull-down handling and go to
        // the plain view-group dispatch.
        if (header == null || header.getParent() != this) {
            return dispatchTouchEventSupper(e);
        }
        return super.dispatchTouchEvent(e);
    }

    private void handleFooterPull(MotionEvent e) {
        // No footer pull runs without a footer or content, while the frame is disabled, or during
        // a refresh, so a pull up never overlaps a refresh.
        if (mFooterView == null || mContent == null || !isEnabled() || isRefreshing()) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = e.getY();
                mPullingUp = false;
                mLoadMoreFired = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is positive when the finger has moved up since the baseline.
                float dy = mLastDownY - e.getY();
                if (!mPullingUp) {
                    // With a slop of 16 and a 20 px upward move on content at its end, pulling
                    // starts. The baseline moves to the current Y, so the footer starts at offset
                    // 0 instead of jumping by the slop.
                    if (dy > mTouchSlop && checkCanDoLoadMore()) {
                        mPullingUp = true;
                        mLastDownY = e.getY();
                        if (mFooterView instanceof PtrUIHandler) {
                            ((PtrUIHandler) mFooterView).onUIRefreshPrepare(this);
                        }
                    }
                    break;
                }
                int footerHeight = mFooterView.getMeasuredHeight();
                // The offset is kept between 0 and the footer height. With a 120 px footer, a 255
                // px drag gives 150, capped at 120, and moving back below the start gives 0.
                int offset = (int) Math.max(0, Math.min(footerHeight, dy / RESISTANCE));
                setFooterOffset(offset);
                if (!mLoadMoreFired && offset >= footerHeight) {
                    mLoadMoreFired = true;
                    if (mFooterView instanceof PtrUIHandler) {
                        ((PtrUIHandler) mFooterView).onUIRefreshBegin(this);
                    }
                    if (mHandler instanceof PtrDefaultHandler2) {
                        ((PtrDefaultHandler2) mHandler).onLoadMoreBegin(this);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only gestures that became pulls are reset, and the footer goes back out of view
                // at once, without animation.
                if (mPullingUp) {
                    mPullingUp = false;
                    setFooterOffset(0);
                    if (mFooterView instanceof PtrUIHandler) {
                        ((PtrUIHandler) mFooterView).onUIRefreshComplete(this);
                        ((PtrUIHandler) mFooterView).onUIReset(this);
                    }
                }
                break;
            default:
                break;
        }
    }

    private boolean checkCanDoLoadMore() {
        return mHandler instanceof PtrDefaultHandler2
                && ((PtrDefaultHandler2) mHandler).checkCanDoLoadMore(this, mContent, mFooterView);
    }

    private void setFooterOffset(int offset) {
        if (mContent != null) {
            // A negative translation moves a view up. Both views move by the same amount, so the
            // footer stays against the content's bottom.
            mContent.setTranslationY(-offset);
        }
        if (mFooterView != null) {
            mFooterView.setTranslationY(-offset);
        }
    }
}
