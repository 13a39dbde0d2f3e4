/*
 * List adapter for AdapterView widgets such as ListView. It holds a list of items and binds each
 * one to a view inflated from a single layout resource. getView reuses the convert view and
 * attaches a ViewHolder the first time a view is built. It then binds through the view itself when
 * that view implements AdapterItemBinder, or otherwise through bindItemView, which subclasses
 * override. The mutating methods change the list under a private lock and then notify, unless
 * setNotifyOnChange(false) was called. ViewHolder caches child lookups by id and offers setters
 * for text, images, visibility and clicks.
 */
package com.lorrevo.mobile.bahelper.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoader;
import com.lorrevo.mobile.bahelper.common.imageloader.internal.DisplayImageOptions;
import com.lorrevo.mobile.bahelper.ui.widgets.WSImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 支持模板的数据适配器
 */
public class QCSArrayAdapter<T> extends android.widget.BaseAdapter {
    private List<T> items;
    private int layoutResId;
    private LayoutInflater inflater;
    private boolean notifyOnChange = true;
    final private Object lock = new Object();
    private Context context;

    public QCSArrayAdapter(Context context) {
        this(context, null);
    }

    public QCSArrayAdapter(Context context, List<T> items) {
        this(context, items, 0);
    }

    public QCSArrayAdapter(Context context, List<T> items, int layoutResId) {
        this(context, items, layoutResId, null, null);
    }

    public QCSArrayAdapter(Context context, List<T> items, int layoutResId, final ListView listView,
                           final AbsListView.OnScrollListener scrollListener) {
        this.context = context;
        // The caller's list is kept as it is, so changes made through this adapter also change
        // that list. setItems and updateItems store a copy instead.
        this.items = items == null ? new ArrayList<T>() : items;
        this.layoutResId = layoutResId;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(@NonNull List<T> items) {
        // A null argument is treated as an empty list, even though the parameter is annotated
        // NonNull.
        items = items == null ? new ArrayList<T>() : items;
        this.items = new ArrayList<>(items);
        if (notifyOnChange)
            notifyDataSetChanged();
    }

    public void updateItems(@NonNull List<T> items) {
        items = items == null ? new ArrayList<T>() : items;
        this.items = new ArrayList<>(items);
        if (notifyOnChange)
            notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        int count = items.size();
        // A position outside 0 to count-1 returns null instead of throwing.
        return position >= 0 && position < count ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getItems() {
        // Returns a copy, so changes to the returned list do not reach the adapter.
        return new ArrayList<>(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        // A ViewHolder is created only for newly built views. Recycled views keep the holder
        // stored under the tag_view_holder tag.
        if (itemView == null) {
            itemView = createItemView(inflater, position, parent);
            final ViewHolder holder = new ViewHolder(parent, itemView).setPosition(position);
            itemView.setTag(R.id.tag_view_holder, holder);
        }

        // A view that implements AdapterItemBinder binds itself, and onItemBound runs after it.
        // Any other view goes to bindItemView along with its stored holder, whose position is
        // updated for this row.
        if (itemView instanceof AdapterItemBinder) {
            ((AdapterItemBinder<T>) itemView).bind(itemView, getItem(position), position, this);
            onItemBound(itemView, position);
        } else {
            ViewHolder holder = (ViewHolder) itemView.getTag(R.id.tag_view_holder);
            if (holder != null)
                holder.setPosition(position);
            bindItemView(itemView, getItem(position), holder);
        }
        return itemView;
    }

    /**
     * Hook for subclasses that runs only after AdapterItemBinder binding. It does nothing by
     * default.
     */
    protected void onItemBound(View itemView, int position) {

    }

    protected View createItemView(LayoutInflater inflater, int position, ViewGroup parent) {
        // Subclasses that build their views in code must override this method, because a layout id
        // of zero or less throws.
        if (layoutResId > 0)
            return inflater.inflate(layoutResId, parent, false);
        throw new IllegalArgumentException("cannot new item view");
    }

    /**
     * The default binding handles only a TextView item view, which it sets to item.toString(). Any
     * other view is left unchanged.
     */
    public void bindItemView(View itemView, T item, ViewHolder holder) {
        if (itemView instanceof TextView)
            ((TextView) itemView).setText(item.toString());
    }

    public void add(@NonNull T item) {
        // Only the list change runs under the lock; the notification happens after the lock is
        // released.
        synchronized (lock) {
            this.items.add(item);
        }
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void addAll(@NonNull Collection<? extends T> collection) {
        synchronized (lock) {
            this.items.addAll(collection);
        }
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void addElements(@NonNull T... items) {
        synchronized (lock) {
            Collections.addAll(this.items, items);
        }
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void insert(@NonNull T item, int index) {
        synchronized (lock) {
            // The index follows the List.add rules, so it must be between 0 and the current size.
            this.items.add(index, item);
        }
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void remove(@NonNull T item) {
        synchronized (lock) {
            // Removes the first element equal to item, if there is one.
            this.items.remove(item);
        }
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void removeAt(int index) {
        synchronized (lock) {
            // Removes by position, so an index outside the list throws.
            this.items.remove(index);
        }
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        synchronized (lock) {
            this.items.clear();
        }
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void sort(@NonNull Comparator<? super T> comparator) {
        synchronized (lock) {
            Collections.sort(items, comparator);
        }
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Every notification, whether explicit or from a mutation, turns automatic notification
        // back on. So setNotifyOnChange(false) lasts only until the next notify.
        notifyOnChange = true;
    }

    /**
     * 是否adapter在变化时候自动调用 {@link #notifyDataSetChanged()}
     */
    public void setNotifyOnChange(boolean notifyOnChange) {
        this.notifyOnChange = notifyOnChange;
    }

    public interface AdapterItemBinder<T> {
        void bind(View view, T item, int position, QCSArrayAdapter<T> adapter);
    }

    public Context getContext() {
        return context;
    }

    public static class ViewHolder {
        /**
         * Cache of child views by id, filled lazily by findView.
         */
        private SparseArray<View> views;
        public final View itemView;
        public final ViewGroup parent;
        private int position;

        public ViewHolder(@NonNull ViewGroup parent, @NonNull View itemView) {
            views = new SparseArray<>();
            this.parent = parent;
            this.itemView = itemView;
        }

        public <E extends View> E findView(int viewId) {
            View view = views.get(viewId);
            // An id that is not found stores null, which reads as absent, so the next call looks
            // it up again.
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            // The cast is unchecked, so asking for the wrong view type fails with a
            // ClassCastException at the caller's assignment.
            return (E) view;
        }

        public int getPosition() {
            return position;
        }

        public ViewHolder setPosition(int position) {
            this.position = position;
            return this;
        }

        public void setText(int viewId, CharSequence text) {
            TextView textView = findView(viewId);
            textView.setText(text);
        }

        public void setBackgroundRes(int viewId, int resId) {
            View view = findView(viewId);
            view.setBackgroundResource(resId);
        }

        public void setImageRes(int viewId, int resId) {
            ImageView imageView = findView(viewId);
            imageView.setImageResource(resId);
        }

        public void setOnClickListener(int viewId, View.OnClickListener listener) {
            View view = findView(viewId);
            view.setOnClickListener(listener);
        }

        public void setImageUrl(int viewId, String url, DisplayImageOptions options) {
            WSImageView view = findView(viewId);
            QcsImageLoader.getInstance().display(url, view, options);
        }

        public void setVisibility(int viewId, int visibility) {
            findView(viewId).setVisibility(visibility);
        }

        public void setVisible(int viewId, boolean visible) {
            // False hides the view with GONE, so it takes no space. Use setVisibility to get
            // INVISIBLE.
            findView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
