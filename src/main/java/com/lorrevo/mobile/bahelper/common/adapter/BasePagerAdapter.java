/*
 * Base for ViewPager adapters that reuse a small set of page views instead of creating one per
 * page. Subclasses supply createView and bindView. instantiateItem takes a pooled view, detaches
 * it from any page it still shows, binds it to the new position and adds it to the container.
 * destroyItem removes it only if it still belongs to that position. onViewDetached is an optional
 * hook called before each removal.
 */
package com.lorrevo.mobile.bahelper.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagerAdapter<T> extends PagerAdapter {
    private static final int VIEW_POOL_SIZE = 4;
    protected Context context;
    protected List<T> items;
    protected LayoutInflater inflater;
    // Page views are recycled from a fixed pool, indexed by position modulo the pool size.
    private List<View> viewPool;
    /**
     * Records, for each pool slot, the position last bound to it; every slot starts at 0.
     * Positions 1 and 5 share slot 1.
     */
    private final int[] boundPositions = new int[VIEW_POOL_SIZE];

    public BasePagerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        viewPool = new ArrayList<>();
        // createView runs during this constructor, before the subclass's own field initializers,
        // so it must not rely on them.
        for (int i = 0; i < VIEW_POOL_SIZE; i++) {
            View itemView = createView();
            viewPool.add(itemView);
        }
    }

    protected void onViewDetached(ViewGroup container, View view, int position) {
    }

    @Override
    public int getCount() {
        // A null list is treated as zero pages.
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    public T getItem(int position) {
        // No bounds check; a position outside items throws from the list.
        return items.get(position);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Example: position 6 uses slot 6 % 4 = 2.
        int index = position % VIEW_POOL_SIZE;
        View view = viewPool.get(index);
        // If the slot's view still shows an older page, for example position 2 when 6 is
        // requested, the hook is given that old position and the view is taken out first. A view
        // can have only one parent, so addView below would fail otherwise.
        if (view.getParent() != null) {
            onViewDetached(container, view, boundPositions[index]);
            removeViewFromGroup(container, view);
        }
        boundPositions[index] = position;
        bindView(container, view, position);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        int index = position % VIEW_POOL_SIZE;
        // Skips the call when the slot has since been rebound, for example destroyItem(2) after
        // slot 2 moved to position 6, so the page now showing is not removed.
        if (boundPositions[index] != position) {
            return;
        }
        View itemView = viewPool.get(index);
        onViewDetached(container, itemView, position);
        removeViewFromGroup(container, itemView);
    }

    private void removeViewFromGroup(ViewGroup container, View view) {
        // Searches the children by identity and removes only the first match.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (view == container.getChildAt(i)) {
                container.removeViewAt(i);
                break;
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        if (getCount() >= VIEW_POOL_SIZE && viewPool.size() < VIEW_POOL_SIZE) {
            int count = VIEW_POOL_SIZE - viewPool.size();
            for (int i = 0; i < count; i++) {
                viewPool.add(createView());
            }
        }
        super.notifyDataSetChanged();
    }

    protected abstract View createView();

    protected abstract void bindView(ViewGroup container, View itemView, int position);
}
