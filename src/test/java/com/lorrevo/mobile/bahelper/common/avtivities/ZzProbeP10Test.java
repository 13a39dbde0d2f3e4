package com.lorrevo.mobile.bahelper.common.avtivities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ZzProbeP10Test extends BackendTestCase {
    @Test
    public void probe() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        i.putExtra("url", "http://127.0.0.1:18096/page?x=1");
        i.putExtra("title", "T");
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
        WebView w = (WebView) a.findViewById(R.id.web_view);
        System.out.println("P10 x5core=" + w.getIsX5Core() + " view=" + w.getView() + " child=" + ((ViewGroup) w).getChildCount());
        android.webkit.WebView sys = (android.webkit.WebView) w.getView();
        System.out.println("P10 last=" + shadowOf(sys).getLastLoadedUrl() + " client=" + shadowOf(sys).getWebViewClient()
            + " js=" + shadowOf(sys).getJavascriptInterface("QCSJSCallBack"));
    }
}
