/*
 * Keeps a row of text tabs and an underline in step with a ViewPager. setViewPager registers this
 * view as the pager's page listener and builds the tabs. From then on, page scrolls move the
 * underline between tabs, settled pages recolour the tabs and centre the selected one, and tab
 * taps change the pager's page. currentTab, currentPositionOffset and scrollPosition are the
 * shared state that onDraw reads.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable tab strip bound to a ViewPager: one tab per page title, an underline under the
 * current tab. Tapping another tab turns the pager and reports {@link OnTabSelectListener#onTabSelected};
 * tapping the current tab reports {@link OnTabSelectListener#onTabReselected}.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_UNSELECTED = 0xFF999999;
    private static final int COLOR_INDICATOR = 0xFFFF5A5F;

    /**
     * Holds one TextView per page, in page order, so each child's index is its tab position.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;

    private ViewPager viewPager;
    private OnTabSelectListener listener;
    /**
     * This is the index of the highlighted tab; scrollPosition and currentPositionOffset hold the
     * pager's last scrolled page and its fraction toward the next page.
     */
    private int currentTab;
    private float currentPositionOffset;
    private int scrollPosition;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill viewport stretches the row to at least this view's width, so the weighted tabs can
        // share spare space; drawing is enabled so that onDraw paints the underline.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        tabPadding = (int) (12 * density);
        indicatorPaint.setColor(COLOR_INDICATOR);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        // Unregisters from any earlier pager, so that pager's scrolls no longer move this strip.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = vp;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds every tab from the adapter. The current tab is clamped to the last page, and with
     * no pages it is 0.
     */
    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title);
        }
        currentTab = Math.min(viewPager.getCurrentItem(), Math.max(0, count - 1));
        updateTabStyles();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping another tab moves the pager, whose onPageSelected callback restyles the
                // tabs; the listener is told afterwards.
                if (viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position);
                    if (listener != null) {
                        listener.onTabSelected(position);
                    }
                } else if (listener != null) {
                    listener.onTabReselected(position);
                }
            }
        });
        // Weight 1 on wrap_content tabs splits any leftover width evenly; when the titles are
        // wider than the view, the row scrolls instead.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    /** Selects a tab (and its pager page) without reporting it to the listener. */
    public void setCurrentTab(int currentTab) {
        // An index with no tab colours every tab as unselected and skips scrolling.
        this.currentTab = currentTab;
        if (viewPager != null && viewPager.getCurrentItem() != currentTab) {
            viewPager.setCurrentItem(currentTab);
        }
        updateTabStyles();
    }

    public TextView getTitleView(int tab) {
        return (TextView) tabsContainer.getChildAt(tab);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == currentTab ? COLOR_SELECTED : COLOR_UNSELECTED);
        }
        scrollToCurrentTab();
        invalidate();
    }

    private void scrollToCurrentTab() {
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab != null) {
            // Centres the tab, clamped at 0: a 200 px tab at left 900 in a 1080 px strip scrolls
            // to 900 - 440 = 460.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPositionOffset = positionOffset;
        scrollPosition = position;
        // An offset of 0 means the pager rests on position, so that page becomes the current tab.
        if (position != currentTab && positionOffset == 0) {
            currentTab = position;
            updateTabStyles();
        }
        // Redraws on every scroll step so the underline follows the finger.
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        currentPositionOffset = 0;
        updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While a scroll is in progress, the underline starts at the scrolled page rather than the
        // selected one.
        int base = currentPositionOffset > 0 ? scrollPosition : currentTab;
        View tab = tabsContainer.getChildAt(base);
        if (tab == null || isInEditMode()) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(base + 1);
        if (next != null && currentPositionOffset > 0) {
            // Interpolates toward the next tab: with offset 0.25 between lefts 0 and 200, the left
            // edge is 50.
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        int bottom = getHeight();
        // The underline sits at the bottom edge, inset by the tab padding on each side.
        canvas.drawRect(left + tabPadding, bottom - indicatorHeight, right - tabPadding, bottom, indicatorPaint);
    }
}
