/*
 * Shows the installed version, asks the server whether a newer one exists, and lets the user start
 * downloading it. initData fills the version label and, if the network is up, shows a dialog
 * loader and sends the version check with this activity as callback; offline it shows the
 * background loading state instead, and reloadData repeats the same choice. onSuccess stores the
 * returned Version and relabels the button, and onClickMode later reads that Version to start the
 * download. The version field stays null until a successful check, so clicks while online do
 * nothing before then.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseActivity;
import com.lorrevo.mobile.bahelper.common.download.Downloader;
import com.lorrevo.mobile.bahelper.common.request.loadingmanager.LoadingUiType;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;
import com.lorrevo.mobile.bahelper.datamodellib.personal.PersonalRequest;
import com.lorrevo.mobile.bahelper.datamodellib.personal.Version;
import com.lorrevo.mobile.bahelper.utils.AndroidUtils;
import com.lorrevo.mobile.bahelper.utils.NetworkUtils;
import com.lorrevo.mobile.bahelper.widget.VersionUpdateDownloadDialog;

public class VersionUpdateActivity extends BaseActivity implements HttpEngine.CallBack {
    private static final String TAG = "VersionUpdateActivity";
    @BindView(R.id.version_update_number)
    public TextView versionUpdateNumber;
    @BindView(R.id.version_update_btn)
    public TextView versionUpdateBtn;
    /**
     * Kept so onDestroy can dismiss a dialog that is still on screen.
     */
    private VersionUpdateDownloadDialog downloadDialog = null;
    private Version version = null;

    public static void start(Activity acitivty) {
        Intent intent = new Intent(acitivty, VersionUpdateActivity.class);
        acitivty.startActivity(intent);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_version_update;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(R.string.version_update_title);
        onCameraClick();
        if (NetworkUtils.isNetworkAvailable(this)) {
            onTakePhotoOrAlbum();
        } else {
            showLoading(LoadingUiType.BACKGROUND);
        }
    }

    private void onCameraClick() {
        // Prefixes the installed version name with v, so a version name of 1.2.0 shows as v1.2.0.
        versionUpdateNumber.setText("v" + AndroidUtils.getVersionName(this));

    }

    @Override
    protected void handleRightClick() {
        finish();
    }

    @Override
    protected void handleLeftClick() {

    }

    private void onTakePhotoOrAlbum() {
        // The DIALOGTOAST loader stays up until onSuccess, onFailure or onError clears it.
        setLoadingVisible(LoadingUiType.DIALOGTOAST, true);
        PersonalRequest.checkAppVersion(AndroidUtils.getAppType(this), AndroidUtils.getVersionCode(this), this);
    }

    @Override
    protected void reloadData() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            onTakePhotoOrAlbum();
        } else {
            showLoading(LoadingUiType.BACKGROUND);
        }
    }

    @OnClick({R.id.version_update_btn})
    public void onClickMode() {
        if (NetworkUtils.isNetworkAvailable(VersionUpdateActivity.this)) {
            if (version != null && !TextUtils.isEmpty(version.getApp_url())) {
                Downloader downloader = Downloader.getInstance(VersionUpdateActivity.this);
                // When the file for this URL is already downloaded no dialog is shown, but
                // startVersionDownload is still called in both cases.
                if (!downloader.isDownloaded(version.getApp_url())) {
                    // The second argument is true only for an update that is not forced.
                    downloadDialog = new VersionUpdateDownloadDialog(VersionUpdateActivity.this,
                            !version.isForceUpdate());
                    downloadDialog.show();
                }
                downloader.startVersionDownload(version);
            }
        } else {
            showToastShort(R.string.network_error);
        }
    }

    @Override
    protected void onDestroy() {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onSuccess(BaseBean baseBean, Object requestTag) {
        // Only responses whose tag is a Version are handled, and the tag itself, not the bean,
        // becomes the stored version.
        if (requestTag instanceof Version) {
            version = (Version) requestTag;
            clearLoading(LoadingUiType.BACKGROUND);
            clearLoading(LoadingUiType.DIALOGTOAST);
            if (version != null) {
                // An is_update of 1 sets the button text to the up string, the new version and the
                // ver string in that order; any other value disables the button, so onClickMode
                // can no longer fire.
                if (version.getIs_update().equals("1")) {
                    versionUpdateBtn.setText(getResources().getText(R.string.version_update_up).toString() +
                            version.getVersion() + getResources().getText(R.string.version_update_ver).toString());
                } else {
                    versionUpdateBtn.setEnabled(false);
                    versionUpdateBtn.setText(getResources()
                            .getText(R.string.version_update_no_need_to_update));
                }
            }
        }
    }

    @Override
    public void onFailure(BaseBean baseBean) {
        // Both failure paths leave an error message in the background area while removing the
        // dialog loader.
        showLoadingMessage(LoadingUiType.BACKGROUND, R.string.system_error_tips);
        clearLoading(LoadingUiType.DIALOGTOAST);
    }

    @Override
    public void onError(Exception exception) {
        showLoadingMessage(LoadingUiType.BACKGROUND, R.string.system_error_tips);
        clearLoading(LoadingUiType.DIALOGTOAST);
    }
}
