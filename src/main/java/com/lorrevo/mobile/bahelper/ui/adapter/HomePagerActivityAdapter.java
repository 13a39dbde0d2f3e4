/*
 * Pager adapter that creates one page per HomeTastTypeBean entry. Each page's title is that
 * entry's type_name, and the page count is the list size.
 */
package com.lorrevo.mobile.bahelper.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorrevo.mobile.bahelper.datamodellib.home.HomeTastTypeBean;

import java.util.List;

/**
 * 首页今日特惠pagerAdapter
 **/
public class HomePagerActivityAdapter extends FragmentStatePagerAdapter {
    private List<HomeTastTypeBean> types;

    public HomePagerActivityAdapter(FragmentManager fm, List<HomeTastTypeBean> types) {
        super(fm);
        this.types = types;

    }

    @Override
    public Fragment getItem(int position) {
        // Each page is a new, empty Fragment; the type entry at this position is not passed to it.
        Fragment fragment = new Fragment();

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return types.get(position).getType_name();
    }

    @Override
    public int getCount() {
        return types.size();
    }
}
