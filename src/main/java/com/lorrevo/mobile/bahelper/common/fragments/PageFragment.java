package com.lorrevo.mobile.bahelper.common.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A page of a pager whose host drives refresh and load-more: the host asks whether the page's
 * content is at its top or bottom, and the page reports back to its {@link PageListener} when done.
 */
public abstract class PageFragment extends Fragment {

    protected PageListener pageListener;
    private Unbinder unbinder;

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public PageListener getPageListener() {
        return pageListener;
    }

    public abstract int getLayoutId();

    /** Runs after the layout is inflated and its views are bound. */
    protected abstract void onInitView(Bundle savedInstanceState);

    public abstract void refresh();

    public abstract void loadMore();

    public abstract boolean isAtTop();

    public abstract boolean isAtBottom();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        onInitView(savedInstanceState);
        return view;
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
