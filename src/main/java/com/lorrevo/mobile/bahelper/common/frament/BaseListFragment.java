/*
 * Base for list-style fragments that place a subclass layout inside fragment_base and wrap that
 * content in a DefaultDataPrompt for error and network prompts. Views are bound and the event bus
 * registered in onViewCreated, then init runs; both are undone in onDestroyView, so they follow
 * the view's lifetime rather than the fragment's. Subclasses supply the layout and the load,
 * reload and list capability hooks.
 */
package com.lorrevo.mobile.bahelper.common.frament;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.avtivities.DefaultDataPrompt;
import com.lorrevo.mobile.bahelper.common.avtivities.IDataPromptable;
import com.lorrevo.mobile.bahelper.utils.Bus;
import com.lorrevo.mobile.bahelper.utils.NetworkUtils;

public abstract class BaseListFragment extends Fragment {
    private Unbinder unbinder;

    /**
     * Set from outside through setOnListRefreshListener; this class only stores it.
     */
    protected OnListRefreshListener refreshListener;

    protected IDataPromptable dataPrompt;

    public void setOnListRefreshListener(OnListRefreshListener listener)
    {
        this.refreshListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        // Only negative ids are rejected here.
        if (getContentLayoutId() < 0) {
            throw new IllegalStateException("content layout resource'id is illegal");
        }
        ViewGroup rootLayout = (ViewGroup) inflater.inflate(R.layout.fragment_base, container, false);
        View contentView = inflater.inflate(getContentLayoutId(), rootLayout, false);
        rootLayout.addView(contentView);

        // The prompt wraps the content view, not the root, so prompts act on the subclass layout.
        dataPrompt = new DefaultDataPrompt(contentView);
        return rootLayout;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding uses the view passed in, which is the root from onCreateView, so views in both
        // fragment_base and the content are reachable.
        unbinder = ButterKnife.bind(this, view);

        try {
            Bus.getEventBus().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        init(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }

        try {
            Bus.getEventBus().unregister(this);
        } catch (Exception e) {
        }
    }

    protected void showToast(@StringRes int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    protected abstract void init(@Nullable Bundle savedInstanceState);

    @LayoutRes
    public abstract int getContentLayoutId();

    protected void showErrorPage() {
        if (dataPrompt != null) {
            // Shows the 404 drawable with no text, and does nothing until onCreateView has created
            // dataPrompt.
            dataPrompt.showPrompt(null, getResources().getDrawable(R.drawable.bg_page_404), 2);
        }
    }

    protected void setReloadListener() {
        if (dataPrompt != null) {
            dataPrompt.showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // A click retries with loadData, not reloadData, and only while a network is
                    // available; otherwise the click does nothing.
                    if (NetworkUtils.isNetworkAvailable(getContext())) {
                        loadData();
                    }
                }
            });
        }
    }

    public abstract void loadData();

    public abstract void reloadData();

    public abstract boolean isListEnabled();

    public abstract boolean isRefreshable();
}
