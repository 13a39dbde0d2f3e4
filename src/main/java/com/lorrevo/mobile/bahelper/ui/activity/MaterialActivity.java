/*
 * Screen with two tabs over a pager, the first showing ClassifyFrament and the second
 * MZKnowledgeFragment, plus a back button that closes it. initData calls onCameraClick, which
 * builds the pages and titles and then links the tab strip to the pager.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseActivity;
import com.lorrevo.mobile.bahelper.ui.adapter.PagerAdapter;
import com.lorrevo.mobile.bahelper.ui.fragment.ClassifyFrament;
import com.lorrevo.mobile.bahelper.ui.fragment.MZKnowledgeFragment;

import java.util.ArrayList;

public class MaterialActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, MaterialActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_material;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        onCameraClick();
    }

    private void onCameraClick() {

        // Titles and pages go to PagerAdapter as parallel lists in the same order, so adding a tab
        // means adding to both lists at the same position.
        ArrayList<String> tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.product_material));
        tabTitles.add(getString(R.string.meizhuang_knowledge));
        ArrayList<Fragment> pages = new ArrayList<>();
        pages.add(ClassifyFrament.newInstance());
        // The knowledge page receives the same string used as its tab title.
        pages.add(MZKnowledgeFragment.newInstance(getString(R.string.meizhuang_knowledge)));

        viewPager.setAdapter(new PagerAdapter(
                getSupportFragmentManager(), pages, tabTitles));
        // Opens on the first tab, the ClassifyFrament page.
        viewPager.setCurrentItem(0);
        // Tabs are filled from the pager's adapter, so this call must come after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void handleRightClick() {

    }

    @Override
    protected void handleLeftClick() {

    }

    @Override
    protected void reloadData() {

    }

    @OnClick(R.id.ib_back)
    public void onViewClicked() {
        finish();
    }
}
