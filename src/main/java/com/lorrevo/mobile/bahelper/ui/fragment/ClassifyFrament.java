/*
 * Shows a category screen with a tab strip linked to a view pager, whose pages come from the
 * home_classify string array, plus a search box. Pressing enter in the box hides the soft
 * keyboard. It then shows a toast when the box is empty, or opens ProductListActivity with the
 * typed keyword. The tab selection callbacks are received but do nothing.
 */
package com.lorrevo.mobile.bahelper.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.frament.BaseFragment;
import com.lorrevo.mobile.bahelper.ui.activity.ProductListActivity;
import com.lorrevo.mobile.bahelper.ui.adapter.ClassifyCommodityTabFragmentAdapter;
import com.lorrevo.mobile.bahelper.widget.OnTabSelectListener;
import com.lorrevo.mobile.bahelper.widget.SlideViewPager;
import com.lorrevo.mobile.bahelper.widget.SlidingTabLayout;

public class ClassifyFrament extends BaseFragment implements OnTabSelectListener {

    @BindView(R.id.fragment_viewpager)
    public SlideViewPager mViewPager;
    @BindView(R.id.tabs)
    public SlidingTabLayout mPagerSlidingTabStrip;
    @BindView(R.id.et_search)
    EditText etSearch;

    public static ClassifyFrament newInstance() {
        return new ClassifyFrament();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_classify_tab;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {

        String[] categories = getResources().getStringArray(R.array.home_classify);

        // The pager adapter uses the child fragment manager, so the category pages are held by
        // this fragment rather than by the activity.
        mViewPager = (SlideViewPager) getContainerLayout().findViewById(R.id.fragment_viewpager);
        mViewPager.setAdapter(new ClassifyCommodityTabFragmentAdapter(getChildFragmentManager(), categories));
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        mPagerSlidingTabStrip.setOnTabSelectListener(this);

        //默认选中第一个
        mViewPager.setCurrentItem(0);
        // Keeps up to two pages on each side of the current one alive instead of recreating them
        // when the user swipes back.
        mViewPager.setOffscreenPageLimit(2);

        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of enter acts, so one press starts one search rather than two.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // An empty box gives a toast instead of a search, so ProductListActivity is
                    // never started with empty text from here.
                    String keyword = etSearch.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        showToast(R.string.toast_search_material);
                    } else {
                        searchProducts(keyword);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void reloadData() {

    }


    @Override
    public void onTabSelected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }

    private void searchProducts(String keyword) {
        ProductListActivity.startWithKeyword(getActivity(), keyword, null, keyword);
    }
}
