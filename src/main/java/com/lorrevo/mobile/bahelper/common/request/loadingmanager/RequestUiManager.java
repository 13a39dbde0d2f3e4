/*
 * Null-safe facade over a LoadingManager: each method forwards to one show or hide call on the
 * manager and returns the View it produces, or null when no manager is set. The two loading
 * methods show a view only for network requests. The string tag is a free label that no forwarding
 * method reads.
 */
package com.lorrevo.mobile.bahelper.common.request.loadingmanager;

import android.view.View;
import android.view.ViewGroup;

public class RequestUiManager {
    protected LoadingManager manager;
    private String tag;
    public RequestUiManager(LoadingManager manager){
        this.manager=manager;
    }

    public LoadingManager getManager() {
        return manager;
    }

    public void setManager(LoadingManager manager) {
        this.manager = manager;
    }

    /**
     * Returns null both when no manager is set and when isNetworkRequest is false; the loading
     * text is passed as null.
     */
    public View createViewIf (ViewGroup container,ViewGroup.LayoutParams layoutParams, boolean isNetworkRequest){
        if (manager!=null&&isNetworkRequest) {
            return manager.showLoading(container,layoutParams,null);
        } else {
            return null;
        }
    }

    /**
     * Same rules as createViewIf, with the given text passed through.
     */
    public View createViewIfWithText (ViewGroup container,ViewGroup.LayoutParams layoutParams,boolean isNetworkRequest, String text){
        if (manager!=null&&isNetworkRequest) {
            return manager.showLoading(container,layoutParams,text);
        } else {
            return null;
        }
    }

    /**
     * Shows the network-error view, not a loading view.
     */
    public View createView (ViewGroup container,ViewGroup.LayoutParams layoutParams){
        if (manager!=null) {
            return manager.showNetError( container,layoutParams);
        } else {
            return null;
        }
    }

    /**
     * This int tag goes to showEmpty and is separate from the string tag field.
     */
    public View createViewWithType (ViewGroup container,String text,int tag,ViewGroup.LayoutParams layoutParams){
        if (manager!=null) {
            return manager.showEmpty(container,text,tag,layoutParams);
        } else {
            return null;
        }
    }

    /**
     * Shows an error view with message and button text.
     */
    public View createViewWithTypes (ViewGroup container,String text,String buttonText,ViewGroup.LayoutParams layoutParams){
        if (manager!=null) {
            return manager.showError(container,text,buttonText,layoutParams);
        } else {
            return null;
        }
    }

    /**
     * Shows the page-not-found view.
     */
    public View createErrorView (ViewGroup container,ViewGroup.LayoutParams layoutParams){
        if (manager!=null) {
            return manager.showPageNotFound(container,layoutParams);
        } else {
            return null;
        }
    }


    /**
     * Returns whatever hideLoading returns, or null without a manager.
     */
    public View clearView (ViewGroup container){
        if (manager!=null) {
            return manager.hideLoading(container);
        } else {
            return null;
        }
    }

    /**
     * Like clearView, this only hides the loading view.
     */
    public View createView (ViewGroup container){
        if (manager!=null) {
            return manager.hideLoading(container);
        } else {
            return null;
        }
    }

    /**
     * With no manager set the listener is dropped without notice.
     */
    public void setReloadListener (View.OnClickListener listener){
        if (manager!=null) {
           manager.setReloadDataWhenClick(listener);
        }
    }

    /**
     * False when no manager is set; otherwise compares the manager's type by reference.
     */
    public boolean isType(LoadingUiType type){
        return manager!=null && manager.getUiType()==type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
