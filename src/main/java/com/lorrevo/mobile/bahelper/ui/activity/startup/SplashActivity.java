/*
 * Start screen that checks runtime permissions and then routes the user. initViews calls
 * checkAndRequestPermissions: if everything is granted it waits SPLASH_DELAY and calls
 * navigateNext, otherwise it asks for the missing permissions. onRequestPermissionsResult then
 * either navigates at once or shows a dialog. The dialog buttons either request again or open the
 * app's system settings and check again in onResume, so the cycle repeats until all permissions
 * are granted. navigateNext sends the user to the guide pages, home or login based on the welcome
 * flag and login state.
 */
package com.lorrevo.mobile.bahelper.ui.activity.startup;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.lorrevo.log.Log;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.biz.UserCenter;
import com.lorrevo.mobile.bahelper.cache.BaHelperPrefs;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseActivity;
import com.lorrevo.mobile.bahelper.ui.activity.HomePageActivity;
import com.lorrevo.mobile.bahelper.ui.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {

    /**
     * 定义该类对应日志的TAG
     */
    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * 延时的常量(为3s)
     */
    private static final long SPLASH_DELAY = 3000;
    /**
     * 延时跳转的Handler
     */
    private Handler handler = new Handler();

    /**
     * Set while the system settings page is open, so permissions are checked again on return
     */
    private boolean recheckOnResume = false;

    /**
     * 权限获取的请求码
     */
    private static final int PERMISSION_REQUEST_CODE = 0x99;

    /**
     * 需要的权限
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.GET_PACKAGE_SIZE,
            Manifest.permission.READ_PHONE_STATE,
    };

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {
        checkAndRequestPermissions(REQUIRED_PERMISSIONS);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 判断当前Task是不是TaskRoot
        if (!isTaskRoot()) {
            // When this activity is not the root of its task, it closes instead of showing.
            finish();
        }
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected boolean isAnimationEnabled() {
        return false;
    }

    @Override
    protected void handleRightClick() {

    }

    @Override
    protected void handleLeftClick() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (recheckOnResume) {
            // The flag is cleared before checking again, so a later resume without a trip to
            // settings does not trigger another request.
            recheckOnResume = false;
            checkAndRequestPermissions(REQUIRED_PERMISSIONS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes all callbacks and messages, so a pending navigateNext runnable
        // cannot start another screen or call finish after destruction.
        handler.removeCallbacksAndMessages(null);
    }


    private boolean hasAllPermissions(String[] permissions) {
        // Below Android 6.0 the permissions are not checked at runtime, so the method returns true
        // without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private List<String> getDeniedPermissions(String[] permissions) {
        List<String> deniedPermissions = new ArrayList<String>();
        for (String permission : permissions) {
            // A permission is also listed when the system reports that a rationale should be
            // shown; permissions that are granted and need no rationale are left out of the
            // request.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    public void checkAndRequestPermissions(String[] permissions) {
        if(hasAllPermissions(permissions)) {
            logPermissionGranted(PERMISSION_REQUEST_CODE);
            // When everything is already granted, the splash stays up for SPLASH_DELAY, 3000 ms,
            // before moving on.
            navigateNext(SPLASH_DELAY);
        } else {
            List<String> deniedPermissions = getDeniedPermissions(permissions);
            // Only the listed permissions are requested, and the answer arrives in
            // onRequestPermissionsResult with the same request code.
            ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty grantResults array, as from an interrupted request, counts as not granted.
            if (grantResults.length > 0 && allGranted(grantResults)) {
                logPermissionGranted(PERMISSION_REQUEST_CODE);
                // Permissions granted through the prompt lead to navigation with a delay of 0
                // instead of SPLASH_DELAY.
                navigateNext(0);
            } else {
                logPermissionDenied(PERMISSION_REQUEST_CODE);
                // Any denial shows the dialog instead of navigating. Both buttons lead back to
                // a permission check, which navigates once everything is granted.
                onCameraClick();
            }
        }
    }

    private boolean allGranted(int[] permissions) {
        // Returns true for an empty array, which is why the caller checks the length first.
        for (int permission : permissions) {
            if (permission != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Logs a message indicating permissions were granted
     *
     * @param permissionCode the permission request code
     */
    public void logPermissionGranted(int permissionCode) {
        Log.d(TAG, "获取权限成功=" + permissionCode);
    }

    /**
     * Logs a message indicating permissions were denied
     *
     * @param permissionCode the permission request code
     */
    public void logPermissionDenied(int permissionCode) {
        Log.d(TAG, "获取权限失败=" + permissionCode);
    }


    /**
     * Shows the missing-permission dialog. Cancel goes straight back to
     * checkAndRequestPermissions, while confirm opens the app's settings page and leaves the check
     * to onResume.
     */
    private void onCameraClick() {

        final AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(this);
        alterDiaglog.setTitle("提示信息");
        alterDiaglog.setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。");
        alterDiaglog.setNegativeButton("取消", new DialogInterface.OnClickListener() {


            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkAndRequestPermissions(REQUIRED_PERMISSIONS);
            }
        });
        alterDiaglog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The flag is set before leaving, so onResume checks the permissions again once
                // the user returns from settings.
                recheckOnResume = true;
                SplashActivity.this.onTakePhotoOrAlbum();
            }
        });
        alterDiaglog.show();
    }

    private void onTakePhotoOrAlbum() {
        //跳到自己的app参数设置
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI with this app's package name makes the settings screen open on this
        // app's details page.
        Uri uri = Uri.parse("package:" + getPackageName());//自己的包名
        intent.setData(uri);
        startActivity(intent);
    }

    private void navigateNext(long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 已展示过Features页时进入首页或登录页
                if (BaHelperPrefs.isWelcomeFlag()) {
                    if (UserCenter.isLoggedIn()) {
                        HomePageActivity.start2(SplashActivity.this);
                    } else {
                        LoginActivity.start(SplashActivity.this);
                    }

                } else {
                    // 否则展示Features页
                    FeaturesActivity.launch(SplashActivity.this);
                }

                // Finishing after starting the next screen removes the splash, so the back button
                // from that screen does not return here.
                finish();
            }
        }, delayMillis);
    }
}
