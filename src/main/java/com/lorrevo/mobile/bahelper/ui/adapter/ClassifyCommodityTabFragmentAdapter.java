/*
 * Serves a two-tab pager for product categories: position 0 creates a ProductBrandFragment and
 * position 1 a ProductMaterialFragment. Titles and the page count both come from the titles array
 * passed in.
 */
package com.lorrevo.mobile.bahelper.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorrevo.mobile.bahelper.ui.fragment.BaseListPageFragment;
import com.lorrevo.mobile.bahelper.ui.fragment.ProductBrandFragment;
import com.lorrevo.mobile.bahelper.ui.fragment.ProductMaterialFragment;

/**
 * 分类tablayout 适配器
 */

public class ClassifyCommodityTabFragmentAdapter extends FragmentStatePagerAdapter {
    private String[] titles;

    public ClassifyCommodityTabFragmentAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 produce a fragment and any other position returns null, so titles
        // should hold at most two entries.
        BaseListPageFragment fragment = null;
        switch (position) {
            case 0://品牌
                fragment = ProductBrandFragment.newInstance();
                break;
            case 1://成分
                fragment = ProductMaterialFragment.setupList();
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is read straight from the array, so its order must match the fragment order
        // above.
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
