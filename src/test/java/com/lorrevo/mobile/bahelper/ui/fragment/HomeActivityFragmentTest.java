package com.lorrevo.mobile.bahelper.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.ui.activity.HomePageActivity;
import com.lorrevo.mobile.bahelper.widget.SlidingTabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class HomeActivityFragmentTest extends BackendTestCase {
    @Test
    public void explore() throws Exception {
        signInEmployee("Bob Li", "E1002", "13800000002");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView list = (RecyclerView) home.findViewById(R.id.list_mission);
        TextView points = (TextView) home.findViewById(R.id.point_month);
        SlidingTabLayout tabs = (SlidingTabLayout) home.findViewById(R.id.home_page_tabs);
        await(() -> list.getAdapter().getItemCount() > 0 && !points.getText().toString().equals("0") && tabs.getTabCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("points=" + points.getText() + " rank=" + ((TextView) home.findViewById(R.id.point_rank)).getText());
        System.out.println("tabs=" + tabs.getTabCount() + " items=" + list.getAdapter().getItemCount() + " children=" + list.getChildCount() + " titles=" + titles(list));
        System.out.println("grid1=" + ((ViewGroup) home.findViewById(R.id.ll_operation_line_1)).getChildCount()
                + " grid2=" + ((ViewGroup) home.findViewById(R.id.ll_operation_line_2)).getChildCount()
                + " banner=" + home.findViewById(R.id.rl_banner).getVisibility());
        View scroll = home.findViewById(R.id.scroll_view);
        scroll.scrollTo(0, 100000);
        await(() -> list.getAdapter().getItemCount() > 11);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("after scroll items=" + list.getAdapter().getItemCount() + " titles=" + titles(list));
    }

    static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.tv_title);
            out.add(t == null ? "-" : t.getText().toString());
        }
        return out;
    }
}
