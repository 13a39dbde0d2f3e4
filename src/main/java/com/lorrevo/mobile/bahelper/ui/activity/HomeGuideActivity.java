/*
 * Shows the four guide images as full-screen pages of a ViewPager, with no toolbar, and closes
 * itself when the last page is tapped. initData builds every page view in advance in onCameraClick
 * and hands the whole list to ViewPagerAdapter. The number and order of pages therefore follow
 * GUIDE_IMAGES.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseActivity;
import com.lorrevo.mobile.bahelper.ui.adapter.ViewPagerAdapter;
import com.lorrevo.mobile.bahelper.ui.widgets.WSImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页引导页
 */
public class HomeGuideActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, HomeGuideActivity.class);
        context.startActivity(intent);
    }

    /**
     * The order here is the page order; adding or removing an entry changes which page gets the
     * closing click handler.
     */
    private static final int[] GUIDE_IMAGES = {R.drawable.home_guide_1, R.drawable.home_guide_2,
                                               R.drawable.home_guide_3, R.drawable.home_guide_4};
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_home_guide;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        onCameraClick();
    }

    private void onCameraClick() {
        List<View> viewList = new ArrayList<>();
        for (int guideImage : GUIDE_IMAGES) {
            WSImageView homeGuideView = new WSImageView(this);
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.height = ViewPager.LayoutParams.MATCH_PARENT;
            params.width = ViewPager.LayoutParams.MATCH_PARENT;
            homeGuideView.setLayoutParams(params);
            // FIT_CENTER keeps each image's aspect ratio within the full-size page.
            homeGuideView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            homeGuideView.setImageResource(guideImage);
            viewList.add(homeGuideView);
            // 最后一页点击后关闭引导
            if (viewList.size() == GUIDE_IMAGES.length) {
                // After the add, the list size equals the array length only on the last iteration,
                // so only the final page finishes the activity when tapped; earlier pages get no
                // click handler.
                homeGuideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }
        }
        // All the page views exist before the adapter is set.
        viewPager.setAdapter(new ViewPagerAdapter(viewList, this));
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
}
