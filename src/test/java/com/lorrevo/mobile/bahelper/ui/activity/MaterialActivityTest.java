package com.lorrevo.mobile.bahelper.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class MaterialActivityTest extends BackendTestCase {

    @Test
    public void explore() throws Exception {
        signInEmployee("Alice Chen", "E1001", "13800000001");
        Activity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        idle(1);
        RecyclerView business = home.findViewById(R.id.list_business);
        System.out.println("business children " + business.getChildCount());
        business.getChildAt(1).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        System.out.println("next " + next);
        Activity material = Robolectric.buildActivity(MaterialActivity.class, next).setup().get();
        idle(2);
        dump(material.getWindow().getDecorView(), "");
    }

    static void idle(int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (System.currentTimeMillis() < end) {
            if (looper.isIdle()) { org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(10)); Thread.sleep(5); }
            else { looper.runOneTask(); org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(1)); }
        }
    }

    static void dump(View v, String indent) {
        String s = indent + v.getClass().getSimpleName() + " id=" + (v.getId() > 0 ? RuntimeEnvironment.getApplication().getResources().getResourceEntryName(v.getId()) : "-") + (v.isShown() ? "" : " (hidden)");
        if (v instanceof TextView) s += " '" + ((TextView) v).getText() + "'";
        System.out.println(s);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
