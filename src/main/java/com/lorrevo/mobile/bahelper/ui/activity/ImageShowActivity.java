/*
 * Full-screen image viewer: callers launch it with a list of image URLs and a start index.
 * initData turns each URL into a tap-to-close page in a ViewPager, and the download button saves
 * the image on the current page. imageUrls and the pager pages share one order, so a pager
 * position is also an index into imageUrls.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.biz.FileDownloader;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseActivity;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoader;
import com.lorrevo.mobile.bahelper.ui.adapter.ViewPagerAdapter;
import com.lorrevo.mobile.bahelper.ui.widgets.WSImageView;
import com.lorrevo.mobile.bahelper.utils.ImageFileUtil;
import com.lorrevo.mobile.bahelper.utils.LogHelper;
import com.lorrevo.mobile.bahelper.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageShowActivity extends BaseActivity {

    /**
     * selectedIndex is read back in initData as the page to open on, e.g. 2 opens the third URL.
     */
    public static void startWithList(Context context, ArrayList<String> images, int selectedIndex) {
        Intent intent = new Intent(context, ImageShowActivity.class);
        intent.putStringArrayListExtra("images", images);
        intent.putExtra("index", selectedIndex);
        context.startActivity(intent);
    }

    /**
     * No index extra is put, so initData falls back to 0 and shows the single URL.
     */
    public static void startWithImage(Context context, String url) {
        Intent intent = new Intent(context, ImageShowActivity.class);
        ArrayList<String> images = new ArrayList<>();
        images.add(url);
        intent.putStringArrayListExtra("images", images);
        context.startActivity(intent);
    }

    private ArrayList<String> imageUrls;

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.btn_download)
    Button btnDownload;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_image_show;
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
        imageUrls= getIntent().getStringArrayListExtra("images");
        // onCameraClick sets the adapter before setCurrentItem runs, because a ViewPager ignores
        // setCurrentItem while it has no adapter.
        int currentIndex = getIntent().getIntExtra("index", 0);
        onCameraClick();
        viewPager.setCurrentItem(currentIndex);
    }

    private void onCameraClick() {
        // One page per URL, added in list order; an empty list gives a pager with no pages.
        List<View> views = new ArrayList<>();
        for (String imageUrl : imageUrls) {
            WSImageView wsImageView=new WSImageView(this);
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.height = ViewPager.LayoutParams.MATCH_PARENT;
            params.width = ViewPager.LayoutParams.MATCH_PARENT;
            wsImageView.setLayoutParams(params);
            wsImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Loading starts for each view as it is built; both trailing arguments are passed as
            // null.
            QcsImageLoader.getInstance().loadImage(imageUrl,wsImageView,null,null);
            // Tapping any image closes the viewer.
            wsImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            views.add(wsImageView);
        }

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(views, this);
        viewPager.setAdapter(viewPagerAdapter);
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

    @OnClick(R.id.btn_download)
    public void onViewClicked() {
        // getCurrentItem indexes imageUrls directly, relying on the pages having been built from
        // this same list in the same order.
        ImageFileUtil.downloadImage(imageUrls.get(viewPager.getCurrentItem()),new FileDownloader.FileDownloadCallBack() {
            @Override
            public void onStart(String id) {

            }

            @Override
            public void onComplete(String id, String url, final String filePath) {
                // The saved file is handed to ImageFileUtil.scanMediaFile before the success toast
                // is shown.
                ImageFileUtil.scanMediaFile(ImageShowActivity.this,filePath);
                ToastUtils.showShortToast(ImageShowActivity.this, R.string.image_download_success);
            }

            @Override
            public void onProgress(String id, int current, int max) {

            }

            @Override
            public void onError(String id, Exception exception) {
                // Failures and cancellations are only logged; the user sees no message for them.
                LogHelper.logMessage("fail");
            }

            @Override
            public void onCancel(String id) {
                LogHelper.logMessage("cancel");
            }
        });
    }
}
