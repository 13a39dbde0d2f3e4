/*
 * Tests WebViewActivity through the system WebView that its X5 view wraps under Robolectric. The
 * first test opens the message page from Home, checks the URL that carries the token, and drives
 * the share button through the page's JavaScript bridge and the title bar. The second checks that
 * http(s) links are loaded in the same view. Page behaviour is read from the shadow WebView: its
 * last loaded URL, its client and its registered JavaScript interfaces.
 */
package com.lorrevo.mobile.bahelper.common.avtivities;

import static com.lorrevo.mobile.bahelper.ui.activity.HomePageActivityTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.datamodellib.constant.Constant;
import com.lorrevo.mobile.bahelper.ui.activity.HomePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

/**
 * Job 21: a page in the X5 view (the system WebView under Robolectric): opened from Home with the
 * token; the share button follows the page's isShare call and asks the page to share; http(s) links
 * stay in the view; the back arrow leaves.
 */
public class WebViewActivityTest extends BackendTestCase {

    @Test
    public void messagePageFromHomeCarriesTheTokenAndItsShareButtonFollowsThePage() throws Exception {
        // The token is kept because the message URL is expected to end with it.
        String token = signInEmployee("Alice Chen", "E1001", "13800000001").accessToken;
        HomePageActivity home = startHome();
        home.findViewById(R.id.ib_msg).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
        Intent next;
        while (!WebViewActivity.class.getName().equals((next = shadowOf(home).getNextStartedActivity()).getComponent().getClassName())) ;
        // The activity is only created at first, so the URL loaded during creation is checked
        // before the later lifecycle steps run.
        ActivityController<WebViewActivity> opening = Robolectric.buildActivity(WebViewActivity.class, next).create();
        WebViewActivity page = opening.get();
        android.webkit.WebView view = systemView(page);
        // The expected URL is the message page's base URL with the token appended directly.
        assertEquals(Constant.getBaMessageUrl() + token, shadowOf(view).getLastLoadedUrl());
        opening.start().postCreate(null).resume().visible();

        View share = page.findViewById(R.id.title_bar_right);
        // The share button stays hidden until the page reports through the bridge that it can
        // share.
        assertEquals(View.GONE, share.getVisibility());
        pageCallsIsShare(view, "1");
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // Tapping share asks the page to share by running appShareCallback() in it.
        assertEquals("javascript:appShareCallback()", shadowOf(view).getLastLoadedUrl());

        page.findViewById(R.id.title_bar_left).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void httpLinksStayInTheView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", "http://127.0.0.1/h5/a");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        android.webkit.WebView view = systemView(page);

        // An https link is taken by the client, which returns true, and loaded in this same view
        // rather than handed elsewhere.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://127.0.0.1/h5/b"));
        assertEquals("https://127.0.0.1/h5/b", shadowOf(view).getLastLoadedUrl());
    }

    private static android.webkit.WebView systemView(WebViewActivity page) {
        // The X5 class is written out in full because android.webkit.WebView is used in this file
        // as well.
        return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.web_view)).getView();
    }

    /** The page calling QCSJSCallBack.isShare(value) through the bridge. */
    private static void pageCallsIsShare(android.webkit.WebView view, String value) throws Exception {
        // The bridge is the object registered under the name QCSJSCallBack. It is invoked by
        // reflection, with access forced, just as the page would call it from JavaScript.
        Object bridge = shadowOf(view).getJavascriptInterface("QCSJSCallBack");
        Method isShare = bridge.getClass().getMethod("isShare", String.class);
        isShare.setAccessible(true);
        isShare.invoke(bridge, value);
    }
}
