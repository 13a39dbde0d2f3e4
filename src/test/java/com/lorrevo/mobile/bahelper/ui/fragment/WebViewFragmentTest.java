/*
 * Checks that a shop user's Home loads, in its web view, the shop index URL followed directly by
 * the access token.
 */
package com.lorrevo.mobile.bahelper.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.datamodellib.constant.Constant;
import com.lorrevo.mobile.bahelper.ui.activity.HomePageActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Job 21: a shop user's Home shows the shop page (WebViewFragment) loaded with the token. */
public class WebViewFragmentTest extends BackendTestCase {

    @Test
    public void shopUsersHomeShowsTheShopPageWithTheToken() throws Exception {
        String token = signInShop("13900000001").accessToken;
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the first load is posted

        // The view found is the SDK's web view wrapper; getView exposes the platform WebView whose
        // shadow records the last loaded URL.
        android.webkit.WebView view = (android.webkit.WebView) ((WebView) home.findViewById(R.id.web_view)).getView();
        assertEquals(Constant.getShopIndexUrl() + token, shadowOf(view).getLastLoadedUrl());
    }
}
