/*
 * Shows a picture from a path string for cropping and returns the cropped result to the caller.
 * start opens it for a result with request code 2, passing the path under imagePaths, and initData
 * loads that path into the crop layout. Complete encodes the cropped bitmap to bytes and returns
 * them as dataTailorImage with RESULT_OK, while close just finishes.
 */
package com.lorrevo.mobile.bahelper.ui.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseActivity;
import com.lorrevo.mobile.bahelper.utils.ImageUtils;
import com.lorrevo.mobile.bahelper.widget.QCSImageLayout;

public class HeadPortraitTailorActivity extends BaseActivity {
    @BindView(R.id.head_portrait_tailor_il)
    public QCSImageLayout headPortraitTailorIl;
    @BindView(R.id.head_portait_tailor_close)
    public TextView headPortaitTailorClose;
    @BindView(R.id.head_portait_tailor_complete)
    public TextView headPortaitTailorComplete;
    private String imagePath = null;

    public static void start(Activity activity, String imagePaths) {
        Intent intent = new Intent(activity, HeadPortraitTailorActivity.class);
        intent.putExtra("imagePaths", imagePaths);
        // The caller receives this activity's result under request code 2.
        activity.startActivityForResult(intent, 2);
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_head_portrait_tailor;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The path is read once here, and a missing extra is passed on to the crop layout as null.
        imagePath = getIntent().getStringExtra("imagePaths");
        headPortraitTailorIl.setImageBitmap(imagePath);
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

    @OnClick({R.id.head_portait_tailor_close, R.id.head_portait_tailor_complete})
    public void onModeViewClick(View view) {
        if (view.getId() == R.id.head_portait_tailor_close) {
            // Finishing without setResult leaves the default RESULT_CANCELED for the caller.
            finish();
        } else if (view.getId() == R.id.head_portait_tailor_complete) {
            try {
                byte[] dataTailorImage = ImageUtils.toByteArray(headPortraitTailorIl.getCroppedBitmap());
                Intent intent = new Intent();
                intent.putExtra("dataTailorImage", dataTailorImage);
                setResult(RESULT_OK, intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                setResult(RESULT_CANCELED);
                finish();
            }

        }
    }
}
