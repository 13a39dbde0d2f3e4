/*
 * Screen with two actions: copying the log database to external storage, and switching the network
 * config. Switching lists the NetworkConfig_*.properties assets in a bottom sheet and loads the
 * chosen file into NetworkHelper. It then clears the stored tokens and the files in shared_prefs,
 * and asks the user to confirm a restart. Confirming logs out, finishes this activity and those
 * beneath it, and kills the process so the new config is read on the next launch.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.lorrevo.log.LogHelper;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.WSNetworkConfig;
import com.lorrevo.mobile.bahelper.biz.UserCenter;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseActivity;
import com.lorrevo.mobile.bahelper.datamodellib.NetworkHelper;
import com.lorrevo.mobile.bahelper.ui.widgets.CommonAlertDialog;
import com.lorrevo.mobile.bahelper.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotExistsActivity extends BaseActivity {

    /**
     * Together with CONFIG_FILE_PREFIX, this frames an asset name around a config name: "test"
     * maps to "NetworkConfig_test.properties". The same framing is used both when listing configs
     * and when loading one.
     */
    public static final String PROPERTIES_SUFFIX = ".properties";
    public static final String CONFIG_FILE_PREFIX = "NetworkConfig_";

    public static void start(Context context) {
        context.startActivity(new Intent(context, NotExistsActivity.class));
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_not_exists;
    }

    @OnClick({R.id.export_log_tv, R.id.switch_network_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.export_log_tv://导出日志
                String dbPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                // The file name carries the current time to the minute, so two exports within the
                // same minute get the same name. On success, the toast reports the full path.
                String dbName = "log_" + new SimpleDateFormat("yyyy-MM-dd_HH-mm", Locale.getDefault()).format(new Date()) + ".db";
                boolean success = LogHelper.getInstance().copyDatabaseTo(dbPath, dbName);
                if (success)
                    showToastLong("日志已导出，对应路径为：" + dbPath + File.separator + dbName);
                else
                    showToastLong("导出日志失败，请重试!");
                break;
            case R.id.switch_network_tv://切换网络
                onCameraClick();
                break;

        }
    }

    //选择网络
    private void onCameraClick() {
        // The dialog is passed into the builder so each row can dismiss it before acting.
        final Dialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(buildNetworkListView(dialog));
        dialog.show();
    }

    private View buildNetworkListView(final Dialog dialog) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        List<String> TabNetwork = listNetworkConfigs();
        int padding = getResources().getDimensionPixelSize(R.dimen.dimen_15);
        int textSize = getResources().getDimensionPixelSize(R.dimen.text_size_normal);
        int textColor = ResourcesCompat.getColor(getResources(), R.color.common_black, null);
        int greyColor = ResourcesCompat.getColor(getResources(), R.color.common_light_gray, null);

        // Each config gets a centred row followed by a 1-pixel grey divider. With no configs, only
        // the cancel row remains.
        for (int i = 0; i < TabNetwork.size(); i++) {
            final String networkName = TabNetwork.get(i);
            TextView textView = new TextView(this);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            textView.setTextColor(textColor);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setText(networkName);
            linearLayout.addView(textView);
            View line = new View(this);
            line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            line.setBackgroundColor(greyColor);
            linearLayout.addView(line);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    switchNetwork(networkName);//切换网络
                }
            });
        }

        // Cancel button
        TextView textView = new TextView(this);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setText(R.string.common_cancel);
        linearLayout.addView(textView);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return linearLayout;
    }

    /**
     * 切换网络
     */
    private void switchNetwork(String name) {
        // Rebuilds the asset name that listNetworkConfigs stripped. If opening it throws,
        // initConfig is never called, no token is touched and only a failure toast appears.
        String str = CONFIG_FILE_PREFIX + name + PROPERTIES_SUFFIX;
        try {
            NetworkHelper.initConfig(this,
                    getAssets().open(str));
            WSNetworkConfig networkConfig = new WSNetworkConfig(this);
            /*****网络切换时清空所有缓存*****/
            networkConfig.saveAccessToken("");
            networkConfig.saveRefreshToken("");
            networkConfig.saveSessionToken("-");
            onTakePhotoOrAlbum();//移除用户数据缓存信息
            //重启APP生效
            new CommonAlertDialog.Builder(this)
                    .setMessage("切换网络成功，重启APP后生效，\n退出APP!")
                    .setRightButton(R.string.setting_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming logs the user out and then ends the process.
                            UserCenter.logout();
                            dialog.dismiss();
                            restartApp();
                        }
                    }).create().show();
        } catch (IOException ex) {
            ToastUtils.showShortToast(this, "切换失败");
        }

    }

    // 清空数据
    private void onTakePhotoOrAlbum() {
        // Deletes each file directly under the app's shared_prefs directory; subdirectories with
        // content are left in place. Preferences already loaded in memory stay until the process
        // ends, which restartApp brings about.
        String deleteRootPath = getApplicationInfo().dataDir + "/shared_prefs/";
        File file = new File(deleteRootPath);
        File[] subFile = file.listFiles();
        for (File f : subFile) {
            if (f.exists())
                f.delete();
        }
    }

    /**
     * Kills the current process after calling ActivityCompat.finishAffinity; the app has to be launched again
     * to load the new config.
     */
    private void restartApp() {
        // The pid is read before finishAffinity, which finishes this activity and those below it
        // in the task that share its affinity. killProcess then ends the app, so the next launch
        // reads the new config.
        int pid = android.os.Process.myPid();
        ActivityCompat.finishAffinity(this);
        android.os.Process.killProcess(pid);
    }

    private List<String> listNetworkConfigs() {
        try {
            // Lists only the root of the assets folder. An entry matches when it starts with the
            // prefix and ends with the suffix, and replace removes each of them, so
            // "NetworkConfig_dev.properties" gives "dev". Any exception yields an empty list,
            // leaving the sheet with only its cancel row.
            String[] entries = getAssets().list("");
            List<String> result = new ArrayList<>(entries.length);
            for (String entry : entries) {
                if (entry.startsWith(CONFIG_FILE_PREFIX) && entry.endsWith(PROPERTIES_SUFFIX)) {
                    result.add(entry.replace(CONFIG_FILE_PREFIX, "").replace(PROPERTIES_SUFFIX, ""));
                }
            }
            return result;
        } catch (Exception ex) {
            return Collections.emptyList();
        }
    }

    @Override
    protected void initViews() {
        setTitleText("");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void handleLeftClick() {

    }

    @Override
    protected void handleRightClick() {
        finish();
    }

    @Override
    protected void reloadData() {
    }
}
