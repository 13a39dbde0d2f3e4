/*
 * Shows a page in the inherited web view with no toolbar, with the back button made visible and
 * routed to handleRightClick and the close button finishing the activity. start passes the page
 * address under "url" and sets "is_share" to false. On each navigation, shouldLoadNewUrl sets the
 * close button's visibility and then defers to the base class.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.lorrevo.mobile.bahelper.common.avtivities.WebViewActivity;

public class PointDetailActivity extends WebViewActivity {

    public static void start(Context startingActivity, String url) {
        Intent intent = new Intent(startingActivity, PointDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("is_share", false);
        startingActivity.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ibBack.setVisibility(View.VISIBLE);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleRightClick();
            }
        });
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Compares each requested address with the start address held in the inherited url field, and
     * returns the base class's load decision unchanged.
     */
    @Override
    protected boolean shouldLoadNewUrl(WebView webView, String url) {
        // the close button is only shown once the user has left the start page
        if (this.url.equals(url)) {
            ibClose.setVisibility(View.GONE);
        } else {
            ibClose.setVisibility(View.VISIBLE);
        }
        return super.shouldLoadNewUrl(webView, url);
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }
}
