/*
 * Shows the first-run guide: a pager of picture pages with dot indicators and a launch button.
 * initPages reads the background, overlay and size arrays from resources, builds one indicator per
 * overlay entry and hands all three arrays to FeaturesAdapter. It also sets FeaturePageTransformer
 * for the parallax effect. onPageSelected keeps the dots and the launch button in step with the
 * shown page. The launch click sets the welcome flag that SplashActivity checks, picks the home or
 * login screen by stored user id, and closes this screen.
 */
package com.lorrevo.mobile.bahelper.ui.activity.startup;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrevo.log.Log;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.cache.BaHelperPrefs;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseActivity;
import com.lorrevo.mobile.bahelper.ui.activity.HomePageActivity;
import com.lorrevo.mobile.bahelper.ui.activity.LoginActivity;

public class FeaturesActivity extends BaseActivity implements ViewPager.OnPageChangeListener {


    /**
     * 定义一个记录Log时对应使用的TAG
     */
    private static final String TAG = FeaturesActivity.class.getSimpleName();

    /**
     * Indicator容器
     */
    @BindView(R.id.features_indicator_container)
    public LinearLayout indicatorContainer;
    /**
     * 立即体验TextView
     */
    @BindView(R.id.features_launch)
    public TextView launchV;
    /**
     * 分页ViewPager
     */
    @BindView(R.id.features_pager)
    public ViewPager featurePager;
    /**
     * Indicator标识图片数组
     */
    private ImageView[] indicators;
    /**
     * Features分页数据适配器
     */
    private FeaturesAdapter adapter = null;

    /**
     * Index of the last page reported by onPageSelected; stays -1 until the first report.
     */
    int currentPage = -1;

    /**
     * 负责所属Activity对FeaturesActivity的启动调用
     *
     * @param activity 调用者的Activity
     */
    public static void launch(Activity activity) {
        final Intent intent = new Intent(activity, FeaturesActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_features;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initPages();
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

    private void initPages(){
        // 获取资源数组
        final TypedArray bgArray = getResources().obtainTypedArray(R.array.features_background_array);
        // 资源ID数组
        int[] bgIdsArray = new int[bgArray.length()];
        // 循环获取资源ID数组
        for (int i = 0; i < bgIdsArray.length; i++) {
            // getResourceId returns 0 for an entry that is not a resource reference.
            bgIdsArray[i] = bgArray.getResourceId(i, 0);
        }
        // 回收TypedArray
        bgArray.recycle();

        // 获取覆盖层资源数组
        TypedArray overlayArray = getResources().obtainTypedArray(R.array.features_overlay_array);
        // 资源ID数组
        int[] overlayIdsArray = new int[overlayArray.length()];
        // 循环获取资源ID数组
        for (int i = 0; i < overlayIdsArray.length; i++) {
            // The overlay ids are read the same way, and the array is recycled only after every
            // entry has been copied out.
            overlayIdsArray[i] = overlayArray.getResourceId(i, 0);
        }
        // 回收TypedArray
        overlayArray.recycle();

        // 覆盖层尺寸数组
        String[] overlaySizeArray = getResources().getStringArray(R.array.features_size_array);
        // 初始化指示器数组
        indicators = new ImageView[overlayIdsArray.length];
        // 循环添加指示器
        for (int i = 0; i < indicators.length; i++) {
            // 创建指示器
            ImageView imageView = new ImageView(this);
            // 设置指示器布局参数
            LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置间距
            indicatorParams.setMargins(8, 0, 8, 0);
            // 应用指示器布局参数
            imageView.setLayoutParams(indicatorParams);
            // 设置ScaleType
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            // 添加至指示器数组
            indicators[i] = imageView;
            // Only the first dot starts as current, matching the pager's first page. The dot count
            // follows the overlay array, while the adapter builds pages only when the background
            // and overlay arrays have equal lengths. If the lengths differ, the pager is empty but
            // the dots still appear.
            if (i == 0) {
                // 设置指示器当前标识
                indicators[i].setBackgroundResource(R.drawable.feature_indicator_current);
            } else {
                // 设置指示器正常标识
                indicators[i].setBackgroundResource(R.drawable.feature_indicator_normal);
            }
            // 向指示器容器中添加指示器ImageView
            indicatorContainer.addView(indicators[i]);
        }
        // 创建新的Adapter
        adapter = new FeaturesAdapter(this, bgIdsArray, overlayIdsArray, overlaySizeArray);
        // 将FeaturesAdapter应用到ViewPager
        featurePager.setAdapter(adapter);
        // 设置ViewPager的ViewPager.OnPageChangeListener监听器
        featurePager.addOnPageChangeListener(this);
        // 设置FeaturePageTransformer
        featurePager.setPageTransformer(false, new FeaturePageTransformer());
    }

    /**
     * 页面点击事件的监听方法，根据View的id处理不同的click事件
     *
     * @param v 被点击的View
     */
    @OnClick(R.id.features_launch)
    public void onClick(View v) {
        // The switch is keyed on the clicked view's id, and only the launch view is bound to this
        // handler.
        switch (v.getId()) {
            case R.id.features_launch:
            // A stored user id other than 0 sends the user to the home page; 0 sends the user to
            // login.
            if (BaHelperPrefs.getCurrentUserId()!=0) {
                HomePageActivity.start2(this);
            } else {
                LoginActivity.start(this);
            }
            // The flag is set before this screen closes, so SplashActivity's navigateNext skips
            // the guide on later starts.
            BaHelperPrefs.setWelcomeFlag(true);
            finish();
                break;
            default:
            // 无处理
            break;
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // 不处理
    }

    @Override
    public void onPageSelected(int position) {
        this.currentPage = position;
        // The launch button replaces the dots only on the page at index 2. With three pages, for
        // example, swiping to the last one shows the button and hides the dots, and swiping back
        // restores the dots.
        if (position == 2) {
            // 显示立即体验TextView
            launchV.setVisibility(View.VISIBLE);
            // 隐藏Indicator容器
            indicatorContainer.setVisibility(View.GONE);
        } else {
            // 隐藏立即体验TextView
            launchV.setVisibility(View.GONE);
            // 显示Indicator容器
            indicatorContainer.setVisibility(View.VISIBLE);
        }
        // 循环控制指示器状态
        for (int i=0; i < indicators.length; i++){
            // 设置指示器当前标识
            indicators[position].setBackgroundResource(R.drawable.feature_indicator_current);
            // 设置指示器正常标识
            if (position != i){
                // After the loop, exactly the selected dot shows current and all others show
                // normal. A position beyond the indicator array throws here.
                indicators[i].setBackgroundResource(R.drawable.feature_indicator_normal);
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Scroll state changes are only logged; the page state is handled in onPageSelected.
        Log.d(TAG, "onPageScrollStateChanged");
    }
}
