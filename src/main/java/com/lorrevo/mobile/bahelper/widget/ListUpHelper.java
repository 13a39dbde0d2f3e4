/*
 * Wires a back-to-top button to a RecyclerView or a ListView. A scroll listener shows the button
 * once the list has moved far enough and hides it otherwise, and the button's click jumps back to
 * the first position. The RecyclerView variants measure distance with ScrollerListener, a running
 * sum of vertical scroll deltas compared with the screen height; the ListView variants use the
 * index of the first visible item instead. The plain variants hide the button with GONE and the
 * Invisible variants with INVISIBLE, which keeps its layout space. In every variant the button
 * starts hidden, and any click listener it had is replaced.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lorrevo.mobile.bahelper.utils.AndroidUtils;
import com.lorrevo.mobile.bahelper.utils.Utils;

public class ListUpHelper {
    /**
     * Told on every RecyclerView scroll whether the distance scrolled has reached six screen
     * heights.
     */
    public interface OnMenuViewStateLiener {
        void onVisibilityChanged(boolean show);
    }

    /**
     * 列表滑动超过一屏时显示回到顶部按钮
     */
    public static void setupBackToTop(RecyclerView mRecyclerView, final View backToTopView, final ListUpHelper.OnMenuViewStateLiener menuListener, final View.OnClickListener listener) {
        // Measured once at setup: with a height of 1920, the button appears after a net 1920 px of
        // downward scroll, and the menu callback turns true at 11520.
        final int screenHeight = AndroidUtils.getScreenHeight(mRecyclerView.getContext());

        final ListUpHelper.ScrollerListener scrollerListener = new ListUpHelper.ScrollerListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollDistance is a net sum, so scrolling back up lowers it: 2000 down then 100
                // up leaves 1900, which is under 1920 and hides the button again.
                if (scrollDistance >= screenHeight) {
                    backToTopView.setVisibility(View.VISIBLE);
                } else {
                    backToTopView.setVisibility(View.GONE);
                }
                if (Utils.isNotNull(menuListener)) {
                    // Called on every scroll event, not only when the value flips, so the listener
                    // sees repeated true or false values.
                    menuListener.onVisibilityChanged(scrollDistance >= (screenHeight * 6) ? true : false);
                }
            }
        };
        // addOnScrollListener adds to any listeners already on the view, so calling setup twice
        // stacks two counters.
        mRecyclerView.addOnScrollListener(scrollerListener);

        backToTopView.setVisibility(View.GONE);
        backToTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unfrozen first, because a frozen RecyclerView ignores scroll requests.
                mRecyclerView.setLayoutFrozen(false);
                mRecyclerView.scrollToPosition(0);
                // Reset by hand so the counter agrees with the top position after the jump.
                scrollerListener.scrollDistance = 0;
                v.setVisibility(View.GONE);
                // The optional extra listener runs after the built-in reset and hide.
                if (null != listener) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * No menu callback and no extra click action.
     */
    public static void setupBackToTop(RecyclerView mRecyclerView, final View backToTopView) {
        setupBackToTop(mRecyclerView, backToTopView, null, null);
    }

    public static void setupBackToTopList(ListView listView, final View backToTopView) {
        AndroidUtils.getScreenHeight(listView.getContext());
        // setOnScrollListener replaces any scroll listener already on the ListView, unlike the
        // adding used for RecyclerView.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Visible from the ninth item on: firstVisibleItem 8 shows the button and 7 hides
                // it.
                if (firstVisibleItem > 7) {
                    backToTopView.setVisibility(View.VISIBLE);
                } else {
                    backToTopView.setVisibility(View.GONE);
                }

            }
        });
        backToTopView.setVisibility(View.GONE);
        backToTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only jumps to the top; the button is left for onScroll to hide once the first
                // visible item is 7 or less.
                listView.setSelection(0);
            }
        });
    }

    /**
     * Same counter and screen-height threshold as setupBackToTop, without the menu callback or
     * extra click action, and hidden with INVISIBLE.
     */
    public static void setupInvisibleBackToTop(RecyclerView mRecyclerView, final View backToTopView) {
        final int screenHeight = AndroidUtils.getScreenHeight(mRecyclerView.getContext());

        final ListUpHelper.ScrollerListener scrollerListener = new ListUpHelper.ScrollerListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollDistance >= screenHeight) {
                    backToTopView.setVisibility(View.VISIBLE);
                } else {
                    backToTopView.setVisibility(View.INVISIBLE);
                }

            }
        };
        mRecyclerView.addOnScrollListener(scrollerListener);

        backToTopView.setVisibility(View.INVISIBLE);
        backToTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.setLayoutFrozen(false);
                mRecyclerView.scrollToPosition(0);
                scrollerListener.scrollDistance = 0;
                v.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Same ninth-item threshold as setupBackToTopList, toggling INVISIBLE instead of GONE.
     */
    public static void setupInvisibleBackToTopList(ListView listView, final View backToTopView) {
        AndroidUtils.getScreenHeight(listView.getContext());
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem > 7) {
                    backToTopView.setVisibility(View.VISIBLE);
                } else {
                    backToTopView.setVisibility(View.INVISIBLE);
                }

            }
        });

        backToTopView.setVisibility(View.INVISIBLE);
        backToTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setSelection(0);
            }
        });
    }

    /**
     * The anonymous subclasses call super.onScrolled first, so scrollDistance is already updated
     * when they compare it.
     */
    public static class ScrollerListener extends RecyclerView.OnScrollListener {

        /**
         * Net vertical pixels since setup or the last back-to-top click; it is public so the click
         * handler can reset it. It starts at 0, so any scrolling done before the listener was
         * added is not counted.
         */
        public long scrollDistance = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrollDistance += dy;
        }
    }
}
