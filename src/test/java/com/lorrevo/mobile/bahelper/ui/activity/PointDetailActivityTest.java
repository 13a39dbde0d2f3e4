/*
 * Follows Home's points row into the points page and checks its web view. The start URL is the
 * integral rank address followed by the signed-in token. The close button shows only after a
 * navigation away from the start page. Back steps through the page's history, and close finishes
 * the screen.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import static com.lorrevo.mobile.bahelper.ui.activity.HomePageActivityTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.datamodellib.constant.Constant;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 21: the points page opened from Home's points row: loaded with the token, no toolbar; the
 * close button appears once the user leaves the start page; back goes back in the page, close leaves.
 */
public class PointDetailActivityTest extends BackendTestCase {

    @Test
    public void pointsPageFromHomeShowsCloseOnceLeftAndItsButtonsWork() throws Exception {
        String token = signInEmployee("Alice Chen", "E1001", "13800000001").accessToken;
        HomePageActivity home = startHome();
        home.findViewById(R.id.point_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
        Intent next;
        while (!PointDetailActivity.class.getName().equals((next = shadowOf(home).getNextStartedActivity()).getComponent().getClassName())) ;
        // The activity is only created at this point, so the start URL is checked as loaded during
        // creation, before the remaining lifecycle steps run.
        ActivityController<PointDetailActivity> opening = Robolectric.buildActivity(PointDetailActivity.class, next).create();
        String start = Constant.getIntegralRankUrl() + token;
        // The SDK WebView wraps a platform WebView, whose shadow records the loads, the client and
        // the back navigation.
        android.webkit.WebView view = (android.webkit.WebView) ((WebView) opening.get().findViewById(R.id.web_view)).getView();
        assertEquals(start, shadowOf(view).getLastLoadedUrl());
        PointDetailActivity page = opening.start().postCreate(null).resume().visible().get();

        View close = page.findViewById(R.id.ib_close);
        assertEquals(View.GONE, close.getVisibility());
        // Calls the page's client as a navigation would, with a page other than the start one.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1/h5/rank/detail");
        assertEquals(View.VISIBLE, close.getVisibility());

        // Marks history as present, so back steps back in the page instead of finishing.
        shadowOf(view).setCanGoBack(true);
        page.findViewById(R.id.ib_back).performClick();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(page.isFinishing());
        close.performClick();
        assertTrue(page.isFinishing());
    }
}
