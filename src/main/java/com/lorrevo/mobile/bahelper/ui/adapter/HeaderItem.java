/*
 * Abstract description of a header row: it holds a layout resource and has subclasses create and
 * bind the header's ViewHolder.
 */
package com.lorrevo.mobile.bahelper.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class HeaderItem<VH extends RecyclerView.ViewHolder> {

    /**
     * Static, so it holds the simple class name of whichever subclass instance was constructed
     * most recently.
     */
    protected static String simpleName;

    @LayoutRes
    protected int layoutRes;

    public HeaderItem(@LayoutRes int layoutId) {
        this.simpleName = getClass().getSimpleName();
        this.layoutRes = layoutId;
    }

	public abstract VH createViewHolder(View view);

	public abstract void bindViewHolder(VH holder);

}
