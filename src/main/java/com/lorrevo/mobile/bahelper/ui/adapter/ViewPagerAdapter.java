/*
 * Pager adapter over a fixed list of prebuilt page views. Each page is added to the container when
 * it is needed and removed when it is destroyed, and the view itself serves as the page's key.
 */
package com.lorrevo.mobile.bahelper.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> views;
    private Context context;
    public ViewPagerAdapter(List<View> views, Context context){
        this.views = views;
        this.context = context;
    }
    //销毁position位置的界面
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }
    //初始化position位置的界面
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));

        // Returning the view makes the identity check in isViewFromObject match each page to its
        // key.
        return views.get(position);
    }
    //获得size
    @Override
    public int getCount() {
        return views.size();
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
