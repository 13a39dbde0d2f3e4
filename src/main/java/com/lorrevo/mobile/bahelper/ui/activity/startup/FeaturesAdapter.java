/*
 * Supplies the guide pager with pages that are all inflated up front in the constructor, one per
 * pair of background and overlay ids. Each page gets a fixed, scaled background size and an
 * overlay sized and shifted from a comma-separated string. instantiateItem adds the stored view to
 * the pager and returns that same view as the page key. This makes isViewFromObject an identity
 * check and lets destroyItem just remove the view.
 */
package com.lorrevo.mobile.bahelper.ui.activity.startup;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.utils.DeviceProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Each overlay size entry is split on commas and its first three numbers are read. For example,
 * "300,200,40" gives width scaleWidth(300), height scaleHeight(200) and a downward translation of
 * scaleHeight(40). Building the pages throws if an entry has fewer numbers or a non-number, or if
 * there are fewer entries than pages. Both ImageViews must sit directly in a FrameLayout in
 * item_feature_content, because their layout params are cast to FrameLayout.LayoutParams.
 */
public class FeaturesAdapter extends PagerAdapter {
    /**
     * 引导页面具体内容的View数组
     */
    private List<View> pageViews = null;

    /**
     * FeatureAdapter构造方法，初始化FeatureAdapter
     *
     * @param activity         Activity对象，该对象用于下面布局的LayoutInflater填充
     * @param backgroundIds    背景图片的ID数组
     * @param overlayIds       覆盖层图片的ID数组
     * @param overlaySizeArray 覆盖层的布局参数数组
     */
    public FeaturesAdapter(Activity activity, @DrawableRes int[] backgroundIds, @DrawableRes int[] overlayIds, String[] overlaySizeArray) {
        // The list is created before the check, so getCount returns 0 instead of failing when the
        // id arrays are null or differ in length.
        pageViews = new ArrayList<View>();
        // 判断图片ID和布局参数数组
        if (backgroundIds != null && overlayIds != null && backgroundIds.length == overlayIds.length) {
            // 获取数据数量
            int dataCount = backgroundIds.length;
            // 循环添加分页所需的View
            for (int i = 0; i < dataCount; i++) {
                // 通过LayoutInflater填充出引导页面的View
                View pageView = LayoutInflater.from(activity).inflate(R.layout.item_feature_content, null);
                // 获取背景ImageView
                final ImageView background = (ImageView) pageView.findViewById(R.id.feature_content_background);
                // 设置ImageResource
                background.setImageResource(backgroundIds[i]);
                // 获取FrameLayout.LayoutParams对象
                FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams) background.getLayoutParams();
                // 设置背景ImageView的尺寸
                bgParams.width = DeviceProfile.scaleWidth(585);
                // 设置背景ImageView的尺寸
                bgParams.height = DeviceProfile.scaleHeight(813);

                // 获取覆盖层ImageView
                final ImageView overlay = (ImageView) pageView.findViewById(R.id.feature_content_overlay);
                // 设置ImageResource
                overlay.setImageResource(overlayIds[i]);
                // 获取FrameLayout.LayoutParams对象
                FrameLayout.LayoutParams olParams = (FrameLayout.LayoutParams) overlay.getLayoutParams();
                // 将字符串按逗号分隔获得字符串数组
                String[] sizeStr = overlaySizeArray[i].split(",");
                // 设置覆盖层宽度
                olParams.width = DeviceProfile.scaleWidth(Integer.valueOf(sizeStr[0]));
                // 设置覆盖层高度
                olParams.height = DeviceProfile.scaleHeight(Integer.valueOf(sizeStr[1]));
                // 设置覆盖层的垂直平移
                overlay.setTranslationY(DeviceProfile.scaleHeight(Integer.valueOf(sizeStr[2])));

                // 将引导页面的View添加到List<View>中
                pageViews.add(pageView);
            }
        }
    }

    @Override
    public int getCount() {
        // 返回具体页面包含View的数量
        return this.pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so plain reference equality is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 将具体页面包含的View从container中删除
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 将具体页面包含的View添加到ViewPager中
        container.addView(this.pageViews.get(position));
        // Returning the view that was just added makes it the object the pager passes back to
        // isViewFromObject and destroyItem.
        return this.pageViews.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // 每次都返回POSITION_NONE，以便于notifyDataSetChanged时都重新获取
        return POSITION_NONE;
    }
}
