/*
 * Base for fragments that build their screen once inside a shared container and show loading,
 * empty or message overlays through per-type RequestUiManager objects. The first onCreateView
 * inflates the wrapper, adds the subclass content into container_layout, binds views, registers
 * with the event bus and runs initData then init; later calls return the same root detached from
 * its old parent. onViewCreated starts a fresh manager queue, and the show and hide helpers look
 * up or lazily create one manager per loading type in it. onDestroy releases the bus registration,
 * the queue and the bindings.
 */
package com.lorrevo.mobile.bahelper.common.frament;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.request.loadingmanager.BgLoadingManager;
import com.lorrevo.mobile.bahelper.common.request.loadingmanager.DialogToastLoading;
import com.lorrevo.mobile.bahelper.common.request.loadingmanager.LoadingManager;
import com.lorrevo.mobile.bahelper.common.request.loadingmanager.LoadingUiType;
import com.lorrevo.mobile.bahelper.common.request.loadingmanager.RequestUiManager;
import com.lorrevo.mobile.bahelper.data.event.FinishBaseTagEventEvent;
import com.lorrevo.mobile.bahelper.utils.Bus;
import com.lorrevo.mobile.bahelper.utils.ToastUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {

    protected static final long DELAY_MILLIS = 100;

    private static final String BACKGROUND_TAG = "background";
    private static final String DIALOG_TOAST_TAG = "dialogtoast";

    /**
     * Kept across view recreations so the inflated layout, its bindings and the init work are
     * reused rather than rebuilt.
     */
    private ViewGroup rootView;
    private ViewGroup containerLayout;
    private Unbinder unbinder;

    /**
     * Holds at most one manager per tag; it is recreated empty in every onViewCreated, so the show
     * and hide helpers must run after that.
     */
    private ConcurrentLinkedQueue<RequestUiManager> requestUiManagers;

    private InputMethodManager inputMethodManager;

    @LayoutRes
    protected int getLayoutId() {
        // Subclasses whose useToolbar returns true get the toolbar wrapper; both wrappers need a
        // view with id container_layout, which onCreateView looks up.
        return useToolbar() ? R.layout.base_toolbar_container : R.layout.base_container;
    }

    protected boolean useToolbar() {
        return false;
    }

    @LayoutRes
    protected abstract int getContentLayoutId();

    protected abstract void init(@Nullable Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void reloadData();

    protected boolean hideSoftInput(IBinder token) {
        if (inputMethodManager != null)
            return inputMethodManager.hideSoftInputFromWindow(token, 0);
        return false;
    }

    @Nullable
    @Override
    
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        // Only the first call inflates and initializes; initData runs before init, and the
        // savedInstanceState of later calls never reaches init.
        if(rootView==null) {
            rootView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
            containerLayout = (ViewGroup) ButterKnife.findById(rootView, R.id.container_layout);

            View contentView = inflater.inflate(getContentLayoutId(), containerLayout, false);
            containerLayout.addView(contentView);

            // Binding happens after the content view is added, so views inside the subclass layout
            // are found too.
            unbinder=ButterKnife.bind(this,rootView);

            try {
                // A registration failure is printed and ignored so that view creation still
                // finishes.
                Bus.getEventBus().register(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            initData();
            init(savedInstanceState);
        }

        //为了能重用加载页面
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        requestUiManagers = new ConcurrentLinkedQueue<>();
    }

    @Override
    public void onDestroy() {
        try {
            Bus.getEventBus().unregister(this);
        } catch (Exception e) {
        }

        requestUiManagers.clear();

        // Bindings are released here rather than in onDestroyView because rootView, and the views
        // bound in it, are reused when the view is recreated.
        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroy();
    }

    public ViewGroup getContainerLayout() {
        return containerLayout;
    }

    protected void showToast(@StringRes int resId) {
        ToastUtils.showShortToast(getActivity(), resId);
    }

    protected void showToast(String text) {
        ToastUtils.showShortToast(getActivity(), text);
    }

    protected ViewGroup.LayoutParams createMatchParentLayoutParams() {
        return new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showEmptyLoading(LoadingUiType type) {
        RequestUiManager requestUiManager = getRequestUiManager(type);
        // Passes -1 as the duration, whereas showMessageWithDuration passes the caller's value.
        requestUiManager.createViewWithType(getContainerLayout(),"没有搜索到任何记录", -1, createMatchParentLayoutParams());
    }

    public void showMessage(LoadingUiType type, @StringRes int textId) {
        RequestUiManager requestUiManager = getRequestUiManager(type);
        requestUiManager.createViewWithType(getContainerLayout(),""+getResources().getString(textId), -1,
               createMatchParentLayoutParams());
    }

    /**
     * Finds the manager for BACKGROUND or DIALOGTOAST by its tag, creating and queueing it on
     * first use so repeated calls reuse one overlay per type; any other type returns null.
     */
    private RequestUiManager getRequestUiManager(LoadingUiType type) {
        RequestUiManager requestUiManager = null;
        if (type == LoadingUiType.BACKGROUND) {
            requestUiManager = findRequestUiManager(BACKGROUND_TAG);
            if (requestUiManager == null) {
                requestUiManager = new RequestUiManager(createLoadingManager(type));
                requestUiManager.setTag(BACKGROUND_TAG);
                requestUiManagers.add(requestUiManager);
            }
        } else if (type == LoadingUiType.DIALOGTOAST) {
            requestUiManager = findRequestUiManager(DIALOG_TOAST_TAG);
            if (requestUiManager == null) {
                requestUiManager = new RequestUiManager(createLoadingManager(type));
                requestUiManager.setTag(DIALOG_TOAST_TAG);
                requestUiManagers.add(requestUiManager);
            }
        }
        return requestUiManager;
    }

    protected RequestUiManager findRequestUiManager(String tag) {
        for (RequestUiManager rum : requestUiManagers) {
            // Tags are set as soon as managers are created in getRequestUiManager, so every queued
            // entry has a tag to compare.
            if (rum.getTag().equals(tag)) {
                return rum;
            }
        }
        return null;
    }

    public void showMessageWithDuration(LoadingUiType type, @StringRes int textId,int duration) {
        RequestUiManager requestUiManager = getRequestUiManager(type);
        requestUiManager.createViewWithType(getContainerLayout(),
                ""+getResources().getString(textId), duration, createMatchParentLayoutParams());
    }

    public void showLoading(LoadingUiType type) {
        RequestUiManager requestUiManager = getRequestUiManager(type);
        requestUiManager.createView(getContainerLayout(), createMatchParentLayoutParams());
    }
    public void showLoadingWithCancelable(LoadingUiType type,boolean cancelable) {
        RequestUiManager requestUiManager = getRequestUiManager(type);
        requestUiManager.createViewIf(getContainerLayout(), createMatchParentLayoutParams(),cancelable);
    }
    public void showMessageText(LoadingUiType type, String errorString,String textTitle) {
        RequestUiManager requestUiManager = getRequestUiManager(type);
        requestUiManager.createViewWithTypes(getContainerLayout(),errorString, textTitle, createMatchParentLayoutParams());
    }

    public void hideLoading(LoadingUiType type) {
        RequestUiManager requestUiManager = getRequestUiManager(type);
        // Uses the same lookup, so hiding before anything was shown still creates and queues a
        // manager for that type.
        requestUiManager.createView(getContainerLayout());
    }

    /**
     * Returns null when the fragment has no activity; otherwise both manager kinds call reloadData
     * when their retry view is clicked, and the dialog kind's dismiss listener does nothing.
     */
    protected LoadingManager createLoadingManager(LoadingUiType type) {
        LoadingManager loadingManager = null;
        if (type == LoadingUiType.BACKGROUND) {
             if (getActivity() != null)
                {
                    loadingManager = new BgLoadingManager(getActivity());
                    loadingManager.setReloadDataWhenClick(new View.OnClickListener(){
                        @Override
                        public void onClick(final View v) {
                             reloadData();
                        }
                    });
                }
        } else if (type == LoadingUiType.DIALOGTOAST) {
             if (getActivity() != null)
                {
                    loadingManager = new DialogToastLoading(getActivity(), new View
                            .OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            reloadData();
                        }
                    }, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(final DialogInterface dialog) {

                         }
                    });
                }
        }


        return loadingManager;
    }

    /**
     * 如果fragment不可用,返回true
     */
    protected boolean isFragmentUnusable(){
        // The checks run left to right, so a null activity short-circuits before isFinishing is
        // called.
        return getActivity() == null|| getActivity().isFinishing()|| isDetached();
    }

    /**
     * Delivered on the posting thread, so every registered fragment finishes its host activity as
     * soon as any FinishBaseTagEventEvent is posted, on whatever thread posts it.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onBaseFinshEvent(FinishBaseTagEventEvent event){
        getActivity().finish();
    }
}
