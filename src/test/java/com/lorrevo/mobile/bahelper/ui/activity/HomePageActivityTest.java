package com.lorrevo.mobile.bahelper.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HomePageActivityTest extends BackendTestCase {
    @Test
    public void explore() throws Exception {
        signInEmployee("Alice Chen", "E1001", "13800000001");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        TextView name = (TextView) home.findViewById(R.id.tv_menu_name);
        await(() -> name.getText().length() > 0);
        System.out.println("name=" + name.getText());
        System.out.println("dialog=" + ShadowDialog.getLatestDialog());
    }
}
