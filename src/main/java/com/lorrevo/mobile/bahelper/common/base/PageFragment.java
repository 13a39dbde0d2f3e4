package com.lorrevo.mobile.bahelper.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A page that loads its own data: it inflates {@link #getLayoutId()}, binds it, calls
 * {@link #initViews(Bundle)}, and reports finished loads and refreshes to {@link #mPageListener}.
 * The view is built anew each time the page comes back and unbound when it is destroyed.
 */
public abstract class PageFragment extends Fragment {

    protected PageListener mPageListener;
    private Unbinder unbinder;

    public void setPageListener(PageListener pageListener) {
        this.mPageListener = pageListener;
    }

    public abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    /** Loads the page's data; reports {@link PageListener#onLoadSuccess()} when done. */
    public abstract void loadData();

    /** Reloads the page's data; reports {@link PageListener#onRefreshSuccess()} when done. */
    public abstract void refreshData();

    /** Whether the page handles the back key itself. */
    public abstract boolean isBackEnabled();

    /** Whether the page asks for its view to be kept; the view is never kept, so pages return false. */
    public abstract boolean isCacheEnabled();

    /** Starts the first load of the page's data. */
    protected void startLoading() {
        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initViews(savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
