/*
 * FragmentPagerAdapter over a fixed list of fragments and titles. Every fragment that
 * instantiateItem returns is kept in a SparseArray keyed by position, and destroyItem removes it
 * again. getCachedFragment therefore gives the fragment currently attached at a position, or null
 * when none is. The cached fragment can differ from the list element, because the superclass may
 * return a fragment that the FragmentManager already holds for that position.
 */
package com.lorrevo.mobile.bahelper.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;

public class PagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;
    private final SparseArray<Fragment> fragmentCache = new SparseArray<>();

    public PagerAdapter(FragmentManager manager, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(manager);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Caches the fragment the superclass actually returned, not fragments.get(position).
        fragmentCache.put(position, fragment);
        return fragment;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the superclass detaches the fragment, so getCachedFragment returns null
        // for pages that are not attached.
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);

    }

    public Fragment getCachedFragment(int pos) {
        return fragmentCache.get(pos);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null title list or an out-of-range position gives no title rather than an exception.
        return titles == null || position < 0 || position >= titles.size() ? null : titles.get(position);
    }
}
