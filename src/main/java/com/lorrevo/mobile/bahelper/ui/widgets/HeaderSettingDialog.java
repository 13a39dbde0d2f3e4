/*
 * A non-cancellable dialog for picking and uploading an avatar. It shows a default avatar, opens
 * SelectImagPopupWindow when the avatar is tapped, and has a skip button that only dismisses. The
 * popup reports through the listener passed to setImageListener, and the public uploadImage takes
 * a chosen local path. uploadImage previews the image and uploads it through ImageUpload; a
 * non-empty returned file key goes to PersonalRequest.updateAvatar, and the dialog closes once
 * that request ends. setActivity is optional and only drives the loading indicator.
 */
package com.lorrevo.mobile.bahelper.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.cache.UserInfoManager;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseActivity;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoader;
import com.lorrevo.mobile.bahelper.common.request.loadingmanager.LoadingUiType;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;
import com.lorrevo.mobile.bahelper.datamodellib.personal.PersonalDataBean;
import com.lorrevo.mobile.bahelper.datamodellib.personal.PersonalRequest;
import com.lorrevo.mobile.bahelper.datamodellib.upload.ImageUpload;
import com.lorrevo.mobile.bahelper.datamodellib.upload.ImageUploadBean;
import com.lorrevo.mobile.bahelper.datamodellib.upload.OnFileUploadCallback;
import com.lorrevo.mobile.bahelper.widget.SelectImagPopupWindow;

/**
 * @Description: 修改头像对话框。
 */
public class HeaderSettingDialog extends Dialog {

    private WSImageView avatarView;
    private BaseActivity activity;
    /**
     * Created on the first avatar tap and reused afterwards.
     */
    private SelectImagPopupWindow imagePopup = null;
    private SelectImagPopupWindow.SelectImagWindowListener imageListener;
    private ImageView addIcon;

    public HeaderSettingDialog(@NonNull Context context) {
        super(context);
    }

    public HeaderSettingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected HeaderSettingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_header_settting);
        setCancelable(false);

        avatarView = (WSImageView) findViewById(R.id.image);
        addIcon = (ImageView) findViewById(R.id.iv_add);
        // 显示默认头像
        QcsImageLoader.getInstance().display(null,
            avatarView, QcsImageLoader.createOptions(R.drawable.ic_default_header));

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置头像
                showImagePopup();
            }
        });

        Button skipButton = (Button) findViewById(R.id.btn_skip);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳过，不进行任何的操作
                dismiss();
            }
        });
    }

    public void setImageListener(SelectImagPopupWindow.SelectImagWindowListener l) {
        imageListener = l;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }


    // 显示上传图片的菜单
    private void showImagePopup() {
        // show image select popup.
        if (imagePopup == null) {
            imagePopup = new SelectImagPopupWindow(getContext());
        }
        // The listener is set again on each show, so a setImageListener call made after the popup
        // exists still applies.
        imagePopup.setListener(imageListener);
        imagePopup.show();
    }

    /**
     * 进行镜像的上传
     * @param imagePath 镜像的本地地址。
     */
    public void uploadImage(final String imagePath) {
        // 进行图片的加载
        QcsImageLoader.displayImage(imagePath, avatarView,
                QcsImageLoader.createOptions(R.drawable.ic_default_header));
        // The preview and the success icon are set before the upload completes, and they stay even
        // if the upload fails.
        addIcon.setImageResource(R.drawable.ic_header_success);
        // 开始加载
        if (activity != null) {
            // With no activity set, the upload runs without a loading indicator.
            activity.setLoadingVisible(LoadingUiType.DIALOGTOAST, true);
        }
        ImageUploadBean bean = new ImageUploadBean(imagePath, ImageUpload.generateObjectName(imagePath));
        // The outcome arrives in uploadCallback, which this field must be set before any upload
        // can report to.
        ImageUpload.getImageUpload().upload("6", bean, uploadCallback);
    }

    /**
     * Both outcomes clear the loading indicator; a failed upload shows a toast but leaves the
     * dialog open for another try.
     */
    private final OnFileUploadCallback uploadCallback = new OnFileUploadCallback() {
        @Override
        public void onUploadSuccess(String taskTag, final String fileKey) {
            super.onUploadSuccess(taskTag, fileKey);
            // An empty file key skips the save, so the dialog stays open and shows no toast.
            if (!TextUtils.isEmpty(fileKey)) {
                saveAvatar(fileKey);
            }
            // 清除加载菜单
            if (activity != null) {
                activity.clearLoading(LoadingUiType.DIALOGTOAST);
            }
        }

        @Override
        public void onUploadFailure(String taskTag, String message) {
            super.onUploadFailure(taskTag, message);
            showToast(R.string.personal_data_upload_image_fail);
            // 清除加载菜单
            if (activity != null) {
                activity.clearLoading(LoadingUiType.DIALOGTOAST);
            }
        }
    };

    // 保存头像到服务器上
    private void saveAvatar(final String avatarUrl) {
        // Success, failure and error all dismiss the dialog; only success changes the cached user
        // info.
        PersonalRequest.updateAvatar(avatarUrl, new HttpEngine.CallBack() {
            @Override
            public void onSuccess(BaseBean result, Object dataDesc) {
                // Reads, edits and writes back the cached user, so only the avatar field changes
                // and the other fields are kept.
                PersonalDataBean bean = UserInfoManager.getInstance().getUserInfo();
                bean.setAvatar(avatarUrl);
                UserInfoManager.getInstance().setUserInfo(bean);
                showToast(R.string.personal_data_upload_head_image_tv);
                dismiss();
            }

            @Override
            public void onFailure(BaseBean baseBean) {
                showToast(R.string.personal_data_upload_image_fail);
                dismiss();
            }

            @Override
            public void onError(Exception exception) {
                showToast(R.string.personal_data_upload_image_fail);
                dismiss();
            }
        });
    }

    private void showToast(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
