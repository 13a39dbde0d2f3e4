/*
 * A three-tab screen that pairs a TabLayout with a ViewPager and forwards the base list activity's
 * pull-to-refresh and load-more to the selected page. Once content is ready, setupViewPager builds
 * three fragments with their titles and hands them to the adapter. Every later refresh, load-more
 * and gesture check goes through getCurrentFragment, which reads that adapter and the pager's
 * selected index. Each page receives this activity as its PageListener, and onReset is the
 * callback that ends the refresh indicator.
 */
package com.lorrevo.mobile.bahelper.demo;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseListActivity;
import com.lorrevo.mobile.bahelper.common.fragments.PageFragment;
import com.lorrevo.mobile.bahelper.common.fragments.PageListener;
import com.lorrevo.mobile.bahelper.ui.adapter.PagerAdapter;

import java.util.ArrayList;

public class PagerActivity extends BaseListActivity implements PageListener {

    @BindView(R.id.tab_layout) TabLayout tabLayout;
    @BindView(R.id.view_pager) ViewPager viewPager;

    PagerAdapter pagerAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PagerActivity.class));
    }

    @Override protected int getContentLayoutRes() {
        return R.layout.activity_pager;
    }

    @Override protected int getTopBarLayoutRes() {
        return R.layout.material_tab_bar;
    }

    @Override protected void onContentReady(View contentView) {
        super.onContentReady(contentView);
        setLoadMoreEnabled(true);
        // This must follow the view binding done by super.onContentReady, because it uses
        // viewPager and tabLayout. It also creates pagerAdapter, which every other forwarding
        // method reads.
        setupViewPager();
    }

    @OnClick(R.id.ib_back) public void onViewClicked() {
        finish();
    }

    @Override public void onReset() {
        // Called back by a page through PageListener once its simulated work finishes, and stops
        // the refresh animation.
        refreshLayout.refreshComplete();
    }

    @Override protected void onRefresh() {
        super.onRefresh();
        PageFragment pageFragment = getCurrentFragment();
        if (pageFragment != null) {
            pageFragment.refresh();
        }
    }

    @Override protected void onLoadMore() {
        super.onLoadMore();
        PageFragment pageFragment = getCurrentFragment();
        if (pageFragment != null) {
            pageFragment.loadMore();
        }
    }

    /**
     * The selected page's own bottom test replaces the atBottom value passed in. For example,
     * PagerThreeFragment.isAtBottom always returns false, so this returns false while that tab is
     * selected, whatever the list reports.
     */
    @Override protected boolean checkLoadMoreAllowed(boolean atBottom) {
        PageFragment pageFragment = getCurrentFragment();
        if (pageFragment != null) {
            return pageFragment.isAtBottom();
        }
        return atBottom;
    }

    /**
     * Same fallback as checkLoadMoreAllowed: the value passed in is returned when the selected page is not a
     * PageFragment.
     */
    @Override protected boolean checkRefreshAllowed(boolean atTop) {
        PageFragment pageFragment = getCurrentFragment();
        if (pageFragment != null) {
            return pageFragment.isAtTop();
        }
        return atTop;
    }

    // Returns the fragment of the currently selected page, or null if it is not a PageFragment.
    private PageFragment getCurrentFragment() {
        // The adapter is indexed by the pager's selected position, so index 0 maps to the first
        // fragment added in setupViewPager.
        Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof PageFragment)
            return (PageFragment) fragment;
        else
            return null;
    }

    private void setupViewPager() {
        // titles and fragments are parallel lists: the title at index i labels the fragment at
        // index i, so both must be changed together and kept in the same order.
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.meizhuang_knowledge));
        titles.add(getString(R.string.product_material));
        titles.add(getString(R.string.emotional_care));
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(PagerOneFragment.newInstance(this));
        fragments.add(PagerTwoFragment.newInstance(this));
        fragments.add(PagerThreeFragment.newInstance(this));
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // Opens on the first tab, which is the PagerOneFragment page.
        viewPager.setCurrentItem(0);
        // The tabs are created from the adapter set just above, so this call has to come after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }
}
