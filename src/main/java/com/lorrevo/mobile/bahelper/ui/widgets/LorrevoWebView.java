package com.lorrevo.mobile.bahelper.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.lorrevo.mobile.bahelper.biz.protocol.ProtocolHandleHelper;
import com.lorrevo.mobile.bahelper.common.request.loadingmanager.QCSDialogLoading;
import com.lorrevo.mobile.bahelper.utils.AndroidUtils;
import com.lorrevo.mobile.bahelper.utils.Bus;
import com.lorrevo.mobile.bahelper.utils.LogHelper;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 自行处理 lorrevo-protocol:// 链接的 WebView，其余回调转发给 delegateClient
 */
public class LorrevoWebView extends WebView {

	protected QCSDialogLoading loadingDialog;

	/**
	 * This is the client installed on the view by configureWebView. It reads delegateClient on
	 * every callback, so a delegate set after construction still takes effect.
	 */
	private final WebViewClient internalClient = new WebViewClient(){

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean result = false;
			// A lorrevo-protocol link is handed to ProtocolHandleHelper and returns true, so the
			// delegate never sees it and the view does not navigate to it.
			if(!TextUtils.isEmpty(url) && url.startsWith("lorrevo-protocol://")){
				LogHelper.logMessage("url=="+url);
				Map<String ,String> urlParams = parseUrlParams(url);
				extractHost(url);
				if(urlParams != null &&  !TextUtils.isEmpty(url)){
					result = true;
					// ProtocolHandleHelper is given the full raw url string, not the parsed map.
					ProtocolHandleHelper.getInstance().handleUrl(view.getContext(),url,null,view);
				}else {
					result = super.shouldOverrideUrlLoading(view, url);
				}
			}else{
				// 其他协议交给 delegateClient 处理，没有则走 super 的逻辑
				if (delegateClient != null) {
					// The delegate's boolean decides navigation: true keeps the view from loading
					// the url, and false lets it load.
					result = delegateClient.shouldOverrideUrlLoading(view, url);
				}else{
					result = super.shouldOverrideUrlLoading(view, url);
				}
			}
			return result;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// For void callbacks the delegate runs first and super runs afterwards, except where
			// super would answer a message or handler; there super runs only without a delegate.
			if (delegateClient != null) {
				delegateClient.onPageStarted(view, url,favicon);
			}
			super.onPageStarted(view, url,favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (delegateClient != null) {
				delegateClient.onPageFinished(view, url);
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			if (delegateClient != null) {
				delegateClient.onLoadResource(view, url);
			}
			super.onLoadResource(view, url);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
														  String url) {
			// The delegate's response, including null, is returned as is. Under WebViewClient
			// rules, null lets the view load the resource itself.
			if (delegateClient != null) {
				return delegateClient.shouldInterceptRequest(view, url);
			}else {
				return super.shouldInterceptRequest(view, url);
			}
		}

		// The annotation only marks API 21 for lint and adds no runtime check. Routing works the
		// same as in the url-string variant.
		@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			if (delegateClient != null) {
				return delegateClient.shouldInterceptRequest(view, request);
			}else {
				return super.shouldInterceptRequest(view, request);
			}
		}

		@Override
		public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
			// With a delegate present, super is skipped, so the delegate itself must send
			// cancelMsg or continueMsg.
			if (delegateClient != null) {
				delegateClient.onTooManyRedirects(view, cancelMsg, continueMsg);
			} else {
				super.onTooManyRedirects(view, cancelMsg, continueMsg);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			if (delegateClient != null) {
				delegateClient.onReceivedError(view, errorCode, description, failingUrl);
			}
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@RequiresApi(api = Build.VERSION_CODES.M)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError e) {
			if (delegateClient != null) {
				delegateClient.onReceivedError(view, request, e);
			}
			super.onReceivedError(view, request, e);
		}

		@RequiresApi(api = Build.VERSION_CODES.M)
		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			if (delegateClient != null) {
				delegateClient.onReceivedHttpError(view, request, errorResponse);
			}
			super.onReceivedHttpError(view, request, errorResponse);
		}

		@Override
		public void onFormResubmission(WebView view, Message dontResend, Message resend) {
			// With a delegate present, only the delegate answers, so it must send dontResend or
			// resend itself.
			if (delegateClient != null) {
				delegateClient.onFormResubmission(view, dontResend, resend);
			} else {
				super.onFormResubmission(view, dontResend, resend);
			}
		}

		@Override
		public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
			if (delegateClient != null) {
				delegateClient.doUpdateVisitedHistory(view, url, isReload);
			}
			super.doUpdateVisitedHistory(view, url, isReload);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError e) {
			if (delegateClient != null) {
				// With a delegate present, the delegate alone must call proceed or cancel on the
				// handler.
				delegateClient.onReceivedSslError(view, handler, e);
			} else {
				super.onReceivedSslError(view, handler, e);
			}
		}

		@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
		@Override
		public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
			if (delegateClient != null) {
				delegateClient.onReceivedClientCertRequest(view, request);
			} else {
				super.onReceivedClientCertRequest(view, request);
			}
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
			if (delegateClient != null) {
				// With a delegate present, the delegate alone must answer the auth handler.
				delegateClient.onReceivedHttpAuthRequest(view, handler, host, realm);
			} else {
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
			}
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			boolean result = false;
			if (delegateClient != null) {
				// True from either side means the view does not handle the key itself.
				result = delegateClient.shouldOverrideKeyEvent(view, event);
			}else {
				result = super.shouldOverrideKeyEvent(view, event);
			}
			return result;
		}

		@Override
		public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
			if (delegateClient != null) {
				delegateClient.onUnhandledKeyEvent(view, event);
			}
			super.onUnhandledKeyEvent(view, event);
		}

		@Override
		public void onScaleChanged(WebView view, float oldScale, float newScale) {
			if (delegateClient != null) {
				delegateClient.onScaleChanged(view, oldScale, newScale);
			}
			super.onScaleChanged(view, oldScale, newScale);
		}

		@Override
		public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
			if (delegateClient != null) {
				delegateClient.onReceivedLoginRequest(view, realm, account, args);
			}
			super.onReceivedLoginRequest(view, realm, account, args);
		}
	};
	/**
	 * This is null until setWebViewClient is called. Passing null there restores plain base
	 * behaviour for every callback except the lorrevo-protocol routing.
	 */
	private WebViewClient delegateClient = null;
	private Context context;
	public LorrevoWebView(Context context) {
		super(context);
		this.context = context;
		// LOAD_NO_CACHE makes each load go to the network instead of using cached copies.
		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		applyCompatibility();
		configureWebView();

	}

	public LorrevoWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		applyCompatibility();
		configureWebView();
	}

	public LorrevoWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		applyCompatibility();
		configureWebView();
	}

	/**
	 * Only this constructor removes the JavaScript interfaces; the other three leave them in
	 * place.
	 */
	public LorrevoWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
		this.context = context;
		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// removeJavascriptInterface exists from API 11 onward, hence the version gate.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			removeJsInterfaces();

		applyCompatibility();
		configureWebView();
	}

	private void applyCompatibility() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		}
	}

	private void configureWebView() {
		// super is called directly because the overridden setWebViewClient below only stores a
		// delegate and would install nothing.
		super.setWebViewClient(internalClient);

		// isInEditMode is true in the layout editor, where the user-agent change and the app
		// version lookups are skipped.
		if (!isInEditMode()) {

			String userAgent = getSettings().getUserAgentString();

			// The contains check keeps the suffix from being appended twice when the settings
			// already carry it; e.g. "... lorrevo-ba/1.2.0/120".
			if(!userAgent.contains("lorrevo-ba")) {
				getSettings().setUserAgentString(userAgent + " lorrevo-ba/" + AndroidUtils.getAppVersionName(getContext()) + "/" + AndroidUtils.getAppVersionCode(getContext()));
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration is paired with attach and unregistration with detach, so bus events reach
		// the view only while it is in a window. Any exception from the bus is logged and
		// swallowed, so attaching and detaching never fail because of it.
		try {
			Bus.getEventBus().register(this);
		} catch (Exception e){
			LogHelper.logMessage(e.toString());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			Bus.getEventBus().unregister(this);
		} catch (Exception e){
			LogHelper.logMessage(e.toString());
		}
	}

	@Override
	public void setWebViewClient(WebViewClient client) {
		this.delegateClient = client;
	}
	
	/**
	 * 直接设置底层的 WebViewClient，绕过内部的协议处理 client
	 * @param client
	 */
	public void setBaseWebViewClient(WebViewClient client) {
		// Replaces internalClient entirely: lorrevo-protocol handling and delegate forwarding
		// stop, and nothing in this class reinstalls internalClient.
		super.setWebViewClient(client);
	}





	public static Map<String,String> parseUrlParams(String url){
		Map<String,String> urlParamsMap = new HashMap<>();
        if (url.contains("?")){
            url = extractQuery(url);
        }
		// extractQuery returns null when nothing follows the "?", and TextUtils.isEmpty treats
		// null as empty, so the result is an empty map.
		if (!TextUtils.isEmpty(url) && url != null) {
			try {
				// Without "&" the whole string is read as one pair, so "id=7" gives {id=7}.
				if (url.contains("&")){
					String[] array = url.split("&");
					for (String str : array) {
                        // String.split drops trailing empty strings, so "k=" yields just ["k"] and
                        // k is stored with an empty value.
                        String[] strSplit = str.split("=");
                        if (strSplit.length > 1){
                            // URLDecoder.decode throws IllegalArgumentException on a malformed
                            // %-escape; it is caught below and the entries read so far are kept.
                            urlParamsMap.put(strSplit[0], URLDecoder.decode(strSplit[1],  "utf-8"));
                        }else {
							// An empty piece, such as the one between "&&" in "a=1&&b=2", is
							// skipped rather than stored under an empty key.
							if (!"".equals(strSplit[0])){
								urlParamsMap.put(strSplit[0], "");
							}
						}
                    }
                } else {
                    String[] strSplit = url.split("=");
                    if (strSplit.length > 1){
                        urlParamsMap.put(strSplit[0], URLDecoder.decode(strSplit[1],  "utf-8"));
                    }else {
						if (!"".equals(strSplit[0])){
							urlParamsMap.put(strSplit[0], "");
						}
					}
                }
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				e.printStackTrace();
			}


		}
		return urlParamsMap;
	}

	private static String extractQuery(String url){
		// The split happens at every "?", so "a?b?c" returns "b", "?x" returns "x", and "a?"
		// returns null.
		String[] splitc = url.trim().split("[?]");
		return splitc.length > 1 ? ((splitc[1] != null) ? splitc[1] : null) : null;
	}


	// 将HashMap转换成JavaScript可以使用的Object字符串
    private String mapToJsObject(HashMap map) {
        // Each entry adds 'key':'value' using the toString of both, in the map's iteration order.
        // For example, {id=7, n=a} gives {'id':'7','n':'a'}.
        String s = "{";
        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            s += "'" + entry.getKey() + "':";
            s += "'" + entry.getValue() + "',";
        }
        // This cuts the comma left after the last entry before the closing brace is added.
        s = s.substring(0, s.lastIndexOf(","));
        s += "}";
        return s;
    }

    private static String extractHost(String url) {
		String host = url.replaceAll("lorrevo-protocol://","http://");
		try {
			URL  tempMessageURL = new URL(host);
			host = tempMessageURL.getHost();
		} catch (MalformedURLException e) {
			host = null;
			e.printStackTrace();
		}
        return host;
	}


	/**
	 * The three named JavaScript interfaces are detached from the view. The API 11 target matches
	 * the version gate at its one caller.
	 */
	@TargetApi(11)
	private void removeJsInterfaces() {
		removeJavascriptInterface("searchBoxJavaBridge_");
		removeJavascriptInterface("accessibility");
		removeJavascriptInterface("accessibilityTraversal");
	}
}
