/*
 * Shows one web page, given by URL, inside a pull-to-refresh frame with a progress bar.
 * newInstance stores the URL in the arguments and onAttach reads it back. initData then sets up
 * the web view and the refresh handler and, 100 ms later, starts a refresh automatically, so the
 * first load and every pull both go through onRefreshBegin. The web clients move the progress bar
 * while a page loads and end the refresh when it finishes.
 */
package com.lorrevo.mobile.bahelper.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.frament.BaseFragment;
import com.lorrevo.mobile.bahelper.ui.widgets.LorrevoWebView;
import com.lorrevo.mobile.bahelper.utils.RefreshHeaderUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class WebViewFragment extends BaseFragment {

    @BindView(R.id.ptr_frame_layout)
    PtrFrameLayout ptrFrameLayout;

    @BindView(R.id.web_view)
    LorrevoWebView webView;

    @BindView(R.id.webview_progress_bar)
    ProgressBar mProgressBar;
    /**
     * Read from the arguments in onAttach. It stays null when there are no arguments.
     */
    private String url;

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            this.url = getArguments().getString("url");
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_web_view;
    }

    @Override
    protected void initData() {

        initWebSettings();


        RefreshHeaderUtil.setupRefreshHeader(ptrFrameLayout);

        ptrFrameLayout.disableWhenHorizontalMove(true);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull counts as a refresh only when the page is scrolled to its top; anywhere
                // else the drag scrolls the page.
                return webView.getWebScrollY() == 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A null or empty URL starts the refresh animation but loads nothing.
                if(!TextUtils.isEmpty(url)) {
                    loadUrl(url);
                }
            }
        });
        // The first page load goes through the refresh handler
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The task can run after unbind has nulled the views, so it checks the field
                // first.
                if (ptrFrameLayout != null) {
                    ptrFrameLayout.autoRefresh();
                }
            }
        }, 100);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }



    private void loadUrl(String url){
        webView.loadUrl(url);
    }



    private void initWebSettings() {
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        // Text zoom is fixed at 100 percent, so the system font size does not rescale page text.
        webSettings.setTextZoom(100);
        WebChromeClient mWebViewChromelient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String newTitle) {
                super.onReceivedTitle(view, newTitle);
            }

            @Override
            public void onProgressChanged(WebView view,
                                          int newProgress) {
                // Progress can still arrive after the views are unbound, which is why the field is
                // checked.
                if (WebViewFragment.this.mProgressBar != null) {
                    WebViewFragment.this.mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onHideCustomView() {
            }
        };
        this.webView.setWebChromeClient(mWebViewChromelient);
        WebViewClient mWebViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                if (WebViewFragment.this.mProgressBar != null) {
                    WebViewFragment.this.mProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                if (WebViewFragment.this.mProgressBar != null) {
                    WebViewFragment.this.mProgressBar.setVisibility(View.GONE);
                    // The refresh ends only inside this null check, so after unbinding the frame
                    // is left alone.
                    ptrFrameLayout.refreshComplete();
                }
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page follows is loaded in this same view; returning true tells
                // the view that the request was handled.
                view.loadUrl(url);
                return true;
            }
        };
        this.webView.setWebViewClient(mWebViewClient);
    }

    @Override
    protected void reloadData() {

    }

}
