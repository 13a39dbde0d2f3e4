/*
 * Shows a download's progress as a percentage in a bar and a text, driven by broadcasts. While the
 * dialog is started, a receiver on the application context takes the update action, reads a
 * DownloadTaskInfo extra and hands it to showProgress. showProgress turns the byte counts into a
 * value from 0 to 100, passes it to setPercent and dismisses the dialog once the downloaded size
 * reaches the total. onStart registers the receiver and onStop removes it, and the registered flag
 * keeps those two calls paired.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.download.DownloadTaskInfo;

/**
 * Shows the progress of the app download. It follows the download database's update broadcasts
 * ("com.qcs.android.db.notification.update" with the task as "downloadData") and closes when the
 * file is complete (the Downloader then installs it).
 */
public class VersionUpdateDownloadDialog extends Dialog {

    public static final String ACTION_DOWNLOAD_UPDATE = "com.qcs.android.db.notification.update";

    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * True only between the registration in onStart and its removal in onStop, so onStop never
     * unregisters a receiver that is not registered, which Android rejects with
     * IllegalArgumentException.
     */
    private boolean registered;

    private final BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Object data = intent.getSerializableExtra("downloadData");
            // A missing extra or an extra of any other type is ignored.
            if (data instanceof DownloadTaskInfo) {
                showProgress((DownloadTaskInfo) data);
            }
        }
    };

    public VersionUpdateDownloadDialog(Context context, boolean cancelable) {
        super(context, R.style.CommonAlertDialogTheme);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_version_update_download);
        progressBar = (ProgressBar) findViewById(R.id.version_update_download_progress);
        progressText = (TextView) findViewById(R.id.version_update_download_percent);
        progressBar.setMax(100);
        setPercent(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter(ACTION_DOWNLOAD_UPDATE);
        Context appContext = getContext().getApplicationContext();
        // RECEIVER_NOT_EXPORTED exists only from API 33, and with it the receiver gets only
        // broadcasts sent from inside this app.
        if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(progressReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(progressReceiver, filter);
        }
        registered = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (registered) {
            getContext().getApplicationContext().unregisterReceiver(progressReceiver);
            registered = false;
        }
    }

    void showProgress(DownloadTaskInfo info) {
        // A total that is zero or negative skips the update, so the division below never runs with
        // a zero divisor.
        if (info.fileTotalSize <= 0) {
            return;
        }
        // Multiplying before dividing keeps integer precision. For example, 3,500 of 7,000 bytes
        // gives 350,000 / 7,000 = 50, and a downloaded size above the total is capped at 100.
        int percent = (int) Math.min(100, info.fileDownLoadSize * 100 / info.fileTotalSize);
        setPercent(percent);
        // The isShowing check keeps a broadcast that arrives after the dialog is closed from
        // dismissing it again.
        if (info.fileDownLoadSize >= info.fileTotalSize && isShowing()) {
            dismiss();
        }
    }

    private void setPercent(int percent) {
        // The views exist only after onCreate, so a direct showProgress call made before the
        // dialog is created just returns.
        if (progressBar != null) {
            progressBar.setProgress(percent);
            progressText.setText(getContext().getString(R.string.version_update_download_percent, percent));
        }
    }
}
