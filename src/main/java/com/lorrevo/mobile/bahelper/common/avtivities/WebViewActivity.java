/*
 * Activity that shows one web page in a WebView with a title bar and a share button. The
 * startWebView overloads put the URL, title, share flag and toolbar flag into an Intent. initViews
 * configures the WebView settings and clients. initData reads the extras, registers the
 * QCSJSCallBack bridge, sets up the title bar and loads the URL. When a page finishes loading, the
 * activity calls the page's isShare() and injects a click-listener script; the page answers back
 * through the bridge. Back actions step through the web history before the activity finishes.
 */
package com.lorrevo.mobile.bahelper.common.avtivities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.ui.widgets.LorrevoWebView;
import com.lorrevo.mobile.bahelper.utils.LogHelper;
import com.lorrevo.mobile.bahelper.utils.NetworkUtils;

import java.lang.reflect.Method;

public class WebViewActivity extends BaseActivity implements View.OnKeyListener {
    private static final String TAG = "WebViewActivity";


    private static final String TITLE_EXTRA = "title";

    private static final String SHARE_CALLBACK_FUNC = "appShareCallback";
    private static final String IS_SHARE_FUNC = "isShare";
    private static final String SHOW_TOOLBAR_EXTRA = "isShowToolbar";

    protected static final String URL_EXTRA = "url";
    protected static final String IS_SHARE_EXTRA = "is_share";


    @BindView(R.id.ib_back)
    public ImageButton ibBack;
    @BindView(R.id.ib_close)
    public ImageButton ibClose;

    /**
     * The shorter overloads fill in defaults: no title, share off, no new-task flag and a null
     * toolbar flag.
     */
    public static void startWebView(Context context, String url) {
        startWebView(context, url, null, false, false);
    }

    public static void startWebView(Context context, String url, String title) {
        startWebView(context, url, title, false, false);
    }

    public static void startWebView(Context context, String url, String title, boolean isShare) {
        startWebView(context, url, title, isShare, false);
    }

    public static void startWebView(Context context, String url, String title, boolean isShare, boolean isFlags) {
        startWebView(context, url, null, title, isShare, isFlags);
    }

    public static void startWebView(Context context, String url, String showToolbar, String title, boolean isShare, boolean isFlags) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(URL_EXTRA, url);
        intent.putExtra(TITLE_EXTRA, title);
        intent.putExtra(IS_SHARE_EXTRA, isShare);
        intent.putExtra(SHOW_TOOLBAR_EXTRA, showToolbar);
        // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity, for example an
        // application context.
        if (isFlags)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Protected so that subclasses can read the URL that was loaded.
     */
    protected String url;
    private String title;
    private boolean isShare = false;

    @BindView(R.id.web_view)
    LorrevoWebView mWebView;
    @BindView(R.id.webview_progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.web_view_video)
    FrameLayout webViewVideo;
    private WebChromeClient chromeClient;
    private String showToolbar = null;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initViews() {
        onTakePhotoOrAlbum();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        url = getIntent().getStringExtra(URL_EXTRA);
        title = getIntent().getStringExtra(TITLE_EXTRA);
        // Defaults to true when the extra is absent; the startWebView overloads always set it.
        isShare = getIntent().getBooleanExtra(IS_SHARE_EXTRA, true);
        mWebView.addJavascriptInterface(new QcsWebView(), "QCSJSCallBack");
        showToolbar = getIntent().getStringExtra(SHOW_TOOLBAR_EXTRA);


        // The share icon is set for every page; the bridge's isShare can show or hide it later.
        setRightIcon(R.drawable.share_titlebar_selector);

        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        if (!isShare) {
            setRightVisible(false);
        }

        // The title bar is hidden only when the network is available, the extra is exactly "0" and
        // a toolbar exists; "1" or a null extra keep it.
        if (NetworkUtils.isNetworkAvailable(this) && !TextUtils.isEmpty(showToolbar)) {
            if (showToolbar.equals("0") && hasToolbar())
                getTitleBar().setVisibility(View.GONE);
        }
        mWebView.setOnKeyListener(this);
        loadUrl(url);
    }


    @Override
    protected void handleRightClick() {
        // Steps back through the page history without the cache, and finishes only when there is
        // no history left.
        if (mWebView.canGoBack()) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void handleLeftClick() {
        // Produces "javascript:appShareCallback()", which runs that function in the current page.
        StringBuffer stringBuffer = new StringBuffer()
                .append("javascript:").append(SHARE_CALLBACK_FUNC).append("(").append(")");
        mWebView.loadUrl(stringBuffer.toString());
    }

    @Override
    protected void reloadData() {

    }

    private void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    /**
     * 初始化 WebView 设置及客户端
     */
    private void onTakePhotoOrAlbum() {
        // JavaScript must be enabled for the bridge and for every injected "javascript:" URL. A
        // text zoom of 100 stops the system font scale from resizing the page.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        webSettings.setTextZoom(100);
        //处理标题与进度条
        chromeClient = new WebChromeClient() {

            @Override
            public void onHideCustomView() {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitleText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

        };

        //可调试的构建中开启 WebView 调试
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging is turned on only for debuggable builds running on KitKat or later.
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        mWebView.setWebChromeClient(chromeClient);

        WebViewClient mWebViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                mProgressBar.setVisibility(View.VISIBLE);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
                onCameraClick();

                mWebView.loadUrl(buildFullscreenScript(url));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links are loaded into this same WebView and reported as handled;
                // other schemes go to the default handling.
                return shouldLoadNewUrl(view, url) || super.shouldOverrideUrlLoading(view, url);
            }


        };

        mWebView.setWebViewClient(mWebViewClient);


    }

    protected boolean shouldLoadNewUrl(WebView view, String url) {
        boolean isIntercept = false;
        if (!TextUtils.isEmpty(url) && url.startsWith("http://") ||
                !TextUtils.isEmpty(url) && url.startsWith("https://")) {
            isIntercept = true;
            loadUrl(url);
        }

        return isIntercept;
    }

    @Override
    public void onResume() {

        // The WebView's own onResume is called by reflection, and any failure is only printed.
        try {
            if (mWebView != null) {
                Method method = mWebView.getClass().getMethod("onResume", new Class[0]);
                method.invoke(mWebView, (Object[]) null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {


            // Calls the page's refresh() when it defines one, and logs 'no func' otherwise. Any
            // failure here, including a null mWebView, is swallowed.
            StringBuffer stringBuffer = new StringBuffer()
                    .append("javascript:")
                    .append("typeof refresh == 'function' ? refresh() : console.log('no func')");
            mWebView.loadUrl(stringBuffer.toString());
        } catch (Throwable e) {
        }
        super.onResume();
    }


    @Override
    public void onPause() {
        // Pauses the WebView by reflection before the activity pauses; failures are only printed.
        try {
            if (mWebView != null) {
                Method method = mWebView.getClass().getMethod("onPause", new Class[0]);
                method.invoke(mWebView, (Object[]) null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * 调用页面的 isShare 脚本
     */
    protected void onCameraClick() {
        // Produces "javascript:isShare()". The share button is toggled by the bridge method of the
        // same name.
        StringBuffer stringBuffer = new StringBuffer()
                .append("javascript:").append(IS_SHARE_FUNC).append("(").append(")");
        mWebView.loadUrl(stringBuffer.toString());
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only the key-down of the back key is handled. With history, it goes back without the
        // cache and consumes the event; without history, it finishes and returns false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (mWebView.canGoBack()) {
                        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                        mWebView.goBack();
                        return true;
                    } else
                        finish();
                    break;
            }
        }
        return false;
    }


    // 设置全屏
    private void setFullscreen(boolean enabled) {
        int bits = enabled ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(bits, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // 生成监听全屏按钮点击的脚本
    public static String buildFullscreenScript(String url) {
        // For a URL that the lookup recognises, the script attaches a click listener to the first
        // element with class tvp_fullscreen_button that calls QCSJSCallBack.playing(). The &&
        // guard skips pages without that element. Other URLs get a bare "javascript:".
        String id = getFullscreenButtonId(url);
        if (id != null) {
            return "javascript:document.getElementsByClassName('tvp_fullscreen_button')[0]&&" +
                    "document.getElementsByClassName('tvp_fullscreen_button')[0].addEventListener('click',function(){QCSJSCallBack.playing();return false;});";
        } else {
            return "javascript:";
        }
    }

    // 获取全屏按钮的 class 名
    public static String getFullscreenButtonId(final String url) {
        // Substrings are checked in order and the first match wins, so a URL that contains both
        // the first and the fifth key returns the first key's class name.
        if (url.contains("letv")) {
            return "hv_ico_screen";
        } else if (url.contains("youku")) {
            return "x-zoomin";
        } else if (url.contains("bilibili")) {
            return "icon-widescreen";
        } else if (url.contains("lorrevo")) {
            return "tvp_fullscreen_button";
        } else if (url.contains("qq")) {
            return "tvp_fullscreen_button";
        } else {
            return null;
        }
    }

    /**
     * A full-size black container that reports every touch as handled, so no touch reaches the
     * views beneath it.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    private class QcsWebView {

        @JavascriptInterface
        public void isShare(final String value) {
            // The call is posted to the UI thread because views may only be changed there. "1"
            // shows the share button and any other value hides it.
            WebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (value.equals("1"))
                        setRightVisible(true);
                    else
                        setRightVisible(false);
                }
            });

        }

        @JavascriptInterface
        public void playing() {
            LogHelper.logMessage("=======================");
        }
    }
}
