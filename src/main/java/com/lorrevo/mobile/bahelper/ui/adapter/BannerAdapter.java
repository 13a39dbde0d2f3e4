/*
 * Builds a looping image banner for a ViewPager from a list of banner beans. When there is more
 * than one banner, getCount adds two extra pages: page 0 shows a copy of the last banner and page
 * size+1 shows a copy of the first. The page listener attached in the constructor watches for
 * either copy being selected. It then posts a short delayed jump, without animation, to the real
 * page that shows the same image. The posted jumps live on the adapter's Handler, and
 * clearCallbacks drops any that are still pending.
 */
package com.lorrevo.mobile.bahelper.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorrevo.mobile.bahelper.biz.protocol.ProtocolHandleHelper;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoader;
import com.lorrevo.mobile.bahelper.datamodellib.operation.OperationDataBean;
import com.lorrevo.mobile.bahelper.utils.LogHelper;
import com.lorrevo.mobile.social.StatUtil;

import java.util.ArrayList;

/**
 * Banner pagerAdapter
 */

public class BannerAdapter extends android.support.v4.view.PagerAdapter {
    private ArrayList<OperationDataBean.DatasBean> banners;
    private Context context;
    /**
     * Bound to the looper of the thread that constructs the adapter; it only carries the delayed
     * page jumps.
     */
    private Handler handler = new Handler();
    private final ArrayList<String> titles;

    public BannerAdapter(final Context context, final ViewPager pager, final ArrayList<OperationDataBean.DatasBean> banners, ArrayList<String> titles) {
        this.banners = banners;
        this.titles = titles;
        this.context = context;
        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                LogHelper.logMessage("page " + position);
                // Maps the two copy pages to their real counterparts. For example, with 3 banners
                // the pages are 0 to 4, so selecting 0 jumps to 3 and selecting 4 jumps to 1.
                int change = position;
                if (position == 0) {
                    change = BannerAdapter.this.banners.size();
                } else if (position == BannerAdapter.this.banners.size() + 1) {
                    change = 1;
                }
                final int target = change;
                if (change != position) {
                    // The 50 ms delay lets the current selection settle before
                    // setCurrentItem(target, false) swaps in the real page with no visible scroll.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pager.setCurrentItem(target, false);
                        }
                    }, 50);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        try {
            pager.removeOnPageChangeListener(pageListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pager.addOnPageChangeListener(pageListener);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inverse of the page layout in getCount. With 3 banners, position 0 uses index 2,
        // position 4 uses index 0, and positions 1 to 3 use indexes 0 to 2.
        int index = position == 0 ? banners.size() - 1 : (position == banners.size() + 1 ? 0 : position - 1);

        final OperationDataBean.DatasBean bean = banners.get(index);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        QcsImageLoader.getInstance().loadImage(bean.getImage_url(), imageView, null, null);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records a stat event, then hands the banner's target URL to ProtocolHandleHelper
                // with the clicked view's context.
                StatUtil.recordEvent("10010");
                ProtocolHandleHelper.getInstance().handleUrl(view.getContext(), bean.getTarget_url());
            }
        });
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        // Each call adds a new ImageView; destroyItem removes the same object that is returned
        // here.
        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void clearCallbacks() {
        // Removes every pending jump posted by the page listener, so none runs once the pager is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public int getCount() {
        // Returns 0 for a null list, the plain size for 0 or 1 banner, and size+2 otherwise. For
        // example, 3 banners give 5 pages: two copies plus three real pages.
        return banners == null ? 0 : (banners.size() <= 1 ? banners.size() : banners.size() + 2);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        //强制pagerAdapter刷新UI
        return android.support.v4.view.PagerAdapter.POSITION_NONE;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null ? titles.get(position) : super.getPageTitle(position);
    }
}
