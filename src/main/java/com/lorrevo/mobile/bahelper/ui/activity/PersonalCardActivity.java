/*
 * Shows the signed-in user's personal card, with cover, avatar, name, slogan and intro, a coupon
 * QR code and coupon text, loaded from the server through HomeBiz. The user can edit the cover and
 * the text, restore the card, share a composed image or save a snapshot to the gallery.
 * onPostCreate starts the load through onLoadMore, whose success callback fills the views and then
 * stores the card in personalCard, which the text editor and the share composer read. A new cover
 * passes through a chain of steps: a popup chooses camera or gallery, onActivityResult sends the
 * picture to a crop screen, and the cropped bytes are saved with saveBitmapToGallery, uploaded,
 * and the returned URL bound as the cover. selectedImagePath and coverBitmap carry state between
 * these asynchronous steps.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.cache.BaHelperPrefs;
import com.lorrevo.mobile.bahelper.cache.UserInfoManager;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseListActivity;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoader;
import com.lorrevo.mobile.bahelper.common.imageloader.internal.SimpleImageLoadingListener;
import com.lorrevo.mobile.bahelper.datamodellib.home.EmptyBean;
import com.lorrevo.mobile.bahelper.datamodellib.home.HomeBiz;
import com.lorrevo.mobile.bahelper.datamodellib.home.PersonalCardBean;
import com.lorrevo.mobile.bahelper.datamodellib.home.SimpleCallback;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;
import com.lorrevo.mobile.bahelper.datamodellib.personal.PersonalDataBean;
import com.lorrevo.mobile.bahelper.datamodellib.upload.OnFileUploadCallback;
import com.lorrevo.mobile.bahelper.ui.dialog.CommonEditDialog;
import com.lorrevo.mobile.bahelper.ui.widgets.CommonAlertDialog;
import com.lorrevo.mobile.bahelper.ui.widgets.InformationDialog;
import com.lorrevo.mobile.bahelper.ui.widgets.WSImageView;
import com.lorrevo.mobile.bahelper.utils.BitmapUtils;
import com.lorrevo.mobile.bahelper.utils.CollectionUtils;
import com.lorrevo.mobile.bahelper.utils.DateUtils;
import com.lorrevo.mobile.bahelper.utils.DeviceProfile;
import com.lorrevo.mobile.bahelper.utils.NetworkUtils;
import com.lorrevo.mobile.bahelper.utils.QRCodeUtil;
import com.lorrevo.mobile.bahelper.utils.SharePictureCompositor;
import com.lorrevo.mobile.bahelper.utils.ShareUtils;
import com.lorrevo.mobile.bahelper.utils.SystemUtil;
import com.lorrevo.mobile.bahelper.utils.ToastUtils;
import com.lorrevo.mobile.bahelper.utils.UIUtils;
import com.lorrevo.mobile.bahelper.widget.SelectImagPopupWindow;
import com.lorrevo.mobile.bahelper.widget.ShareDialog;
import com.lorrevo.mobile.bahelper.widget.TitleBar;
import com.lorrevo.mobile.refresh.PtrFrameLayout;
import com.lorrevo.mobile.social.StatUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * setupRefresh calls releaseRefreshMode instead of configuring the refresh layout that
 * BaseListActivity passes in.
 */
public class PersonalCardActivity extends BaseListActivity {
    private static final String TAG = PersonalCardActivity.class.getSimpleName();
    @BindView(R.id.personal_card_cover_imv)
    WSImageView coverV;
    @BindView(R.id.personal_card_introduction_txv)
    TextView introductionV;
    @BindView(R.id.personal_card_share_txv)
    FrameLayout shareV;
    @BindView(R.id.personal_card_qrcode_txv)
    TextView qrcodeV;
    @BindView(R.id.personal_card_avatar_imv)
    WSImageView avatarV;
    @BindView(R.id.personal_card_name_txv)
    TextView nameV;
    @BindView(R.id.personal_card_coupon_intro_txv)
    TextView couponV;
    @BindView(R.id.personal_card_download_txv)
    TextView downloadV;
    @BindView(R.id.personal_card_cover_edit)
    ImageView coverEditV;
    @BindView(R.id.personal_card_introduction_edit)
    ImageView introEditV;
    /**
     * Codes for onActivityResult; the camera and gallery results both lead to a request under
     * REQUEST_CROP_IMAGE.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PICK_IMAGE = 2;
    private static final int REQUEST_CROP_IMAGE = 3;
    /**
     * Holds the bitmap the image loader delivered for the avatar, or the bundled default header
     * when the card has no avatar URL; it is passed to the share compositor.
     */
    private Bitmap defaultAvatarBitmap;
    /**
     * The cover used for the share image, set either by the loader callback or after a successful
     * cover upload.
     */
    private Bitmap coverBitmap;
    /**
     * Null until the first successful load; the intro edit button does nothing while it is null.
     */
    private PersonalCardBean personalCard;

    private SelectImagPopupWindow imageSelectPopup;
    /**
     * Set when the camera is launched and read back when its result arrives.
     */
    private File cameraImageFile;
    /**
     * Path of the picture moving through crop and upload; it is reset to null after the cover edit
     * request returns.
     */
    private String selectedImagePath;

    /**
     * The screen needs no intent extras, since everything is loaded from the server.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PersonalCardActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Without a network the error state is shown and onLoadMore is not called until something
        // else triggers it.
        if (NetworkUtils.isNetworkAvailable(this)) {
            showLoadingPrompt();
            onLoadMore();
        } else {
            showNetworkError();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both checks let onDestroy run when a bitmap was never set or was already recycled.
        if (defaultAvatarBitmap != null && !defaultAvatarBitmap.isRecycled()) {
            defaultAvatarBitmap.recycle();
        }

        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverBitmap.recycle();
        }
    }

    @Override
    protected int[] configureBarModes(int[] modes) {
        modes[0] = 2;
        modes[1] = 0;
        modes[2] = 4;
        return modes;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_personal_card;
    }

    @Override
    protected void onTopBarInflated(View topbarRoot) {
        super.onTopBarInflated(topbarRoot);

        // The top bar is styled only when the base class inflated a TitleBar; any other view is
        // left as it is.
        if (topbarRoot instanceof TitleBar) {
            TitleBar titleBar = (TitleBar) topbarRoot;

            titleBar.setTitleBarViewBgColor(Color.WHITE);
            titleBar.setTitleColor(getResources().getColor(R.color.common_black));
            // 标题
            titleBar.setTitle(R.string.personal_card_title_text);
            // 左边
            titleBar.setLeftImage(R.drawable.custom_titlebar_selector);
            titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
                @Override
                public void onLeftClick() {
                    finish();
                }
            });
            // 右边
            titleBar.setRightText(R.string.personal_card_title_rignt_text);
            // The right action asks for confirmation, then restores the card and reloads it
            // through onLoadMore when the server returns code "10000".
            titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    new CommonAlertDialog
                            .Builder(PersonalCardActivity.this)
                            .setMessage(R.string.personal_card_restore_confirm_text)
                            .setLeftButton(R.string.common_cancel,null)
                            .setRightButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    showLoadingPrompt();
                                    // Unlike the partial edits elsewhere, which pass null for the
                                    // parts they leave alone, this call passes empty strings for
                                    // cover, slogan and intro.
                                    HomeBiz.editPersonalCard("", "", "", new SimpleCallback<EmptyBean>() {
                                        @Override
                                        public void onResult(@NonNull BaseBean baseBean, @Nullable EmptyBean data, @Nullable Exception e) {
                                            // "10000" is the success code throughout this class;
                                            // any other code shows the server message, or a
                                            // default error when the message is empty.
                                            if (baseBean.getCode().equals("10000")) {
                                                onLoadMore();
                                            } else {
                                                showEmptyPrompt();
                                                showToastText(TextUtils.isEmpty(baseBean.getMsg()) ? getString(R.string.default_error_request) : baseBean.getMsg());
                                            }
                                        }
                                    });
                                }
                            })
                            .create()
                            .show();
                }
            });

            titleBar.setDividerStatus(false);
        }
    }

    @Override
    protected void onContentReady(View contentView) {
        // Lets the intro text scroll when the slogan and intro are longer than the view.
        introductionV.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void setupRefresh(PtrFrameLayout mPtrFrameLayout) {
        releaseRefreshMode();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, so selectedImagePath keeps whatever value it had.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA: {
                    // cameraImageFile is the file SystemUtil.captureImage returned when the camera
                    // was started.
                    selectedImagePath = cameraImageFile.getAbsolutePath();
                    BitmapUtils.startHeadPortraitTailor(this, selectedImagePath, REQUEST_CROP_IMAGE);
                }
                break;
                case REQUEST_PICK_IMAGE: {
                    // MultiImageSelector returns the chosen paths under "select_result"; only one
                    // can be chosen, so the first is used, and an empty list leaves the earlier
                    // path in place.
                    List<String> imagePaths = data.getStringArrayListExtra("select_result");
                    if (!CollectionUtils.isNullOrEmpty(imagePaths)) {
                        selectedImagePath = imagePaths.get(0);
                    }
                    // Both sources go to the same crop screen, whose result comes back under
                    // REQUEST_CROP_IMAGE.
                    BitmapUtils.startHeadPortraitTailor(this, selectedImagePath, REQUEST_CROP_IMAGE);
                }
                break;
                case REQUEST_CROP_IMAGE: {
                    // The crop screen returns the image as bytes under "dataTailorImage"; they are
                    // decoded and saved to a file so the upload has a path.
                    byte[] tailorImageBytes = data.getByteArrayExtra("dataTailorImage");
                    Bitmap coverImage = UIUtils.getInstance().decodeBytes(tailorImageBytes);
                    String newCoverPath = saveBitmapToGallery(coverImage);
                    // uploadCallback later decodes this same path to show the new cover; if saving
                    // fails the path is null and no upload is started.
                    selectedImagePath = newCoverPath;
                    if (!TextUtils.isEmpty(newCoverPath)) {
                        showLoadingPrompt();
                        // 上传封面图片到服务器，并且绑定名片图片
                        HomeBiz.uploadCardImage(newCoverPath, uploadCallback);
                    }
                }
                break;
            }
        }
    }

    /**
     * Second half of the cover chain: an empty URL counts as failure, otherwise the URL is bound
     * as the cover with slogan and intro passed as null. On success the local crop file is decoded
     * to update both coverV and coverBitmap, without reloading the card from the server.
     */
    private final OnFileUploadCallback uploadCallback = new OnFileUploadCallback() {
        @Override
        public void onUploadSuccess(String localPath, String imageUrl) {
            if (TextUtils.isEmpty(imageUrl)) {
                showToastRes(R.string.personal_data_upload_image_fail);
                showEmptyPrompt();
                return;
            }

            // bind the uploaded image url as the card cover
            HomeBiz.editPersonalCard(imageUrl, null, null, new SimpleCallback<EmptyBean>() {
                @Override
                public void onResult(@NonNull BaseBean baseBean, @Nullable EmptyBean data, @Nullable Exception e) {
                    if (baseBean.getCode().equals("10000")) {
                        // 刷新图片
                        setCoverBitmap(BitmapUtils.decodeBitmapFile(selectedImagePath), true);
                    } else {
                        showToastText(TextUtils.isEmpty(baseBean.getMsg()) ? getString(R.string.default_error_request) : baseBean.getMsg());
                    }
                    // showEmptyPrompt is the call this class uses to end each loading state, so it
                    // runs for both outcomes; clearing the path lets the next pick start fresh.
                    showEmptyPrompt();
                    selectedImagePath = null;
                }
            });
        }

        @Override
        public void onUploadFailure(String localPath, String reason) {
            showToastRes(R.string.personal_data_upload_image_fail);
            // On failure selectedImagePath is left set to the saved crop.
            showEmptyPrompt();
        }
    };

    /**
     * Fetches the whole card; it is called at start, after a restore and as the list's load hook.
     */
    @Override
    protected void onLoadMore() {
        HomeBiz.getPersonalCard(new HttpEngine.CallBack<PersonalCardBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, PersonalCardBean bean) {
                showEmptyPrompt();

                // The share rules dialog appears at most once per calendar day: if the stored time
                // was yesterday at 23:00 and it is now 09:00, DateUtils.isSameDay reports false,
                // so the dialog shows and now is stored; a second open later the same day skips
                // it.
                long today = System.currentTimeMillis();
                long prefs = BaHelperPrefs.getPersonalCardFlag();
                if (!DateUtils.isSameDay(prefs, today)) {
                    InformationDialog dialog = new InformationDialog(PersonalCardActivity.this, bean.shareRule);
                    dialog.show();
                    BaHelperPrefs.setPersonalCardFlag(today);
                }

                // The loader sets coverV itself with default_avatar as placeholder, so completion
                // only records the bitmap and passes false to avoid setting the view twice.
                QcsImageLoader.getInstance()
                        .loadImage(bean.cover, coverV, QcsImageLoader.createOptions(R.drawable.default_avatar),
                                new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        super.onLoadingComplete(imageUri, view, loadedImage);
                                        setCoverBitmap(loadedImage, false);
                                    }
                                });

                QcsImageLoader.getInstance()
                        .loadImage(bean.avatar, avatarV, QcsImageLoader.createOptions(R.drawable.ic_default_header), new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);

                                // Kept for the share image; if the avatar URL is empty,
                                // composeShareImage replaces it with the bundled default header.
                                defaultAvatarBitmap = loadedImage;
                            }
                        });

                // Slogan and intro are shown as two lines; the same format is rebuilt after an
                // intro edit.
                introductionV.setText(bean.slogan + "\n" + bean.intro);

                // The QR code is drawn at the scaled width of 110, stretched to the scaled width
                // of 120 and shown as the top drawable; the first bitmap is then recycled because
                // only the scaled copy is displayed.
                int qrcodeSize = DeviceProfile.scaleWidth(110);
                Bitmap qrcodeBitmap = QRCodeUtil.createQRCode(bean.couponShareUrl, qrcodeSize, qrcodeSize);
                int size = DeviceProfile.scaleWidth(120);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(qrcodeBitmap, size, size, true);
                BitmapDrawable qrcodeDrawable = new BitmapDrawable(getResources(), scaledBitmap);
                qrcodeV.setCompoundDrawablesWithIntrinsicBounds(null, qrcodeDrawable, null, null);
                qrcodeV.setText(bean.qrcodeIntro);
                if (!qrcodeBitmap.isRecycled()) {
                    qrcodeBitmap.recycle();
                }

                PersonalDataBean userInfo = UserInfoManager.getInstance().getUserInfoOrLoad(true);
                nameV.setText(userInfo.getNick_name());

                couponV.setText(bean.couponIntro);

                // The card is stored last, after every view is filled, and from then on editing
                // and sharing can read it.
                personalCard = bean;
            }

            @Override
            public void onFailure(BaseBean baseBean) {
                showEmptyPrompt();
                showToastText(TextUtils.isEmpty(baseBean.getMsg()) ? getString(R.string.default_error_request) : baseBean.getMsg());
            }

            @Override
            public void onError(Exception e) {
                // A thrown error offers a retry, while a server-side failure only shows its
                // message.
                showEmptyPrompt();
                showRetryPrompt();
            }
        });
    }

    /**
     * One handler for the four clickable views, dispatched by id.
     */
    @OnClick({R.id.personal_card_share_txv, R.id.personal_card_download_txv, R.id.personal_card_cover_edit, R.id.personal_card_introduction_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.personal_card_share_txv: {
                final ShareDialog shareDialog = new ShareDialog(this);
                shareDialog.setListener(new ShareDialog.OnShareListener() {
                    @Override
                    public void onShare(int platformIndex) {
                        StatUtil.recordEvent("10017");
                        shareCard(platformIndex);
                    }
                });
                shareDialog.show(getWindow().getDecorView());
            }
            break;
            case R.id.personal_card_download_txv: {
                // Saves a snapshot of the card; an empty path means the save failed.
                String imagePath = captureCardImage();
                if (TextUtils.isEmpty(imagePath)) {
                    showToastRes(R.string.tip_save_fail);
                } else {
                    showToastRes(R.string.tip_save_success);
                }
            }
            break;
            case R.id.personal_card_introduction_edit: {
                // The dialog is pre-filled from the loaded card, so the click is ignored until the
                // load succeeds.
                if (personalCard == null) {
                    break;
                }
                // The confirm listener reads the text back from this same list, slogan at index 0
                // and intro at 1, so its order must match the hints and the length limits.
                final List<String> values = new ArrayList<>();
                values.add(personalCard.slogan);
                values.add(personalCard.intro);
                List<String> hints = new ArrayList<>();
                hints.add(getString(R.string.personal_card_edit_title_hint_text));
                hints.add(getString(R.string.personal_card_edit_subtitle_hint_text));
                List<Integer> maxLengths = new ArrayList<>();
                // Both the slogan and the intro are limited to 50 characters.
                maxLengths.add(50);
                maxLengths.add(50);
                new CommonEditDialog.Builder()
                        .setValues(values)
                        .setHints(hints)
                        .setMaxLengths(maxLengths)
                        .setButtonText(getString(R.string.action_text_save))
                        .setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String slogan = values.get(0);
                                String intro = values.get(1);
                                showLoadingPrompt();
                                // The cover is passed as null so only the text changes; the local
                                // card and the text view are updated only after the success code.
                                HomeBiz.editPersonalCard(null, slogan, intro, new SimpleCallback<EmptyBean>() {
                                    @Override
                                    public void onResult(@NonNull BaseBean baseBean, @Nullable EmptyBean data, @Nullable Exception e) {
                                        showEmptyPrompt();
                                        if (baseBean.getCode().equals("10000")) {
                                            personalCard.slogan = values.get(0);
                                            personalCard.intro = values.get(1);
                                            introductionV.setText(personalCard.slogan + "\n" + personalCard.intro);
                                        } else {
                                            showToastText(TextUtils.isEmpty(baseBean.getMsg()) ? getString(R.string.default_error_request) : baseBean.getMsg());
                                        }
                                    }
                                });
                            }
                        })
                        .build(this)
                        .show();
            }
            break;
            case R.id.personal_card_cover_edit: {
                // The popup is created on first use and reused afterwards.
                getImageSelectPopup().show();
            }
            break;
        }

    }

    /**
     * Composes and saves the share image synchronously between the loading prompts.
     * OutOfMemoryError is caught separately because it is not an Exception, and any failure ends
     * in the share_fail toast. The outcome of the share itself arrives later through
     * shareCallback.
     */
    private void shareCard(final int platformIndex) {
        showLoadingPrompt();

        try {
            String shareImagePath = composeShareImage();
            if (TextUtils.isEmpty(shareImagePath)) {
                showToastRes(R.string.share_fail_tips);
            } else {
                // Only the saved image path is passed; the other text arguments are empty strings.
                ShareUtils.share(this, platformIndex, "", "", shareImagePath, "", shareCallback);
            }
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            showToastRes(R.string.share_fail_tips);
        } catch (Exception ex) {
            showToastRes(R.string.share_fail_tips);
        }

        showEmptyPrompt();
    }

    /**
     * Each share outcome only shows a toast; the start event does nothing.
     */
    private final ShareUtils.ShareCallback shareCallback = new ShareUtils.ShareCallback() {

        @Override
        public void onStart2() {
        }

        @Override
        public void onResult2() {
            ToastUtils.showShortToast(PersonalCardActivity.this, R.string.share_success_tips);
        }

        @Override
        public void onError2(Throwable error) {
            ToastUtils.showShortToast(PersonalCardActivity.this, R.string.share_fail_tips);
        }

        @Override
        public void onCancel() {
            ToastUtils.showShortToast(PersonalCardActivity.this, R.string.share_cancel_tips);
        }

    };

    private void cropImage(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            startActivity(intent);
        }
    }

    /**
     * Each choice dismisses the popup and starts an activity for result, which continues in
     * onActivityResult.
     */
    private SelectImagPopupWindow getImageSelectPopup() {
        if (imageSelectPopup == null) {
            imageSelectPopup = new SelectImagPopupWindow(this);
            imageSelectPopup.setListener(new SelectImagPopupWindow.SelectImagWindowListener() {
                @Override
                public void onCameraSelected(SelectImagPopupWindow popup) {
                    imageSelectPopup.dismiss();

                    // The returned file is where the camera writes its picture, kept until the
                    // REQUEST_CAMERA result arrives.
                    cameraImageFile = SystemUtil.captureImage(PersonalCardActivity.this, REQUEST_CAMERA);
                }

                @Override
                public void onPhotoSelected(SelectImagPopupWindow popup) {
                    imageSelectPopup.dismiss();

                    MultiImageSelector selector = MultiImageSelector.create(PersonalCardActivity.this);
                    // One picture only, and without the camera tile inside the picker.
                    selector.showCamera(false).count(1);
                    selector.single();
                    selector.start(PersonalCardActivity.this, REQUEST_PICK_IMAGE);
                }

                @Override
                public void onCancel2(SelectImagPopupWindow popup) {
                    imageSelectPopup.dismiss();
                }

                @Override
                public void onDismiss2(SelectImagPopupWindow popup) {
                }
            });
        }
        return imageSelectPopup;
    }

    /**
     * Uses the bundled default header when the card has no avatar URL, otherwise the bitmap the
     * loader delivered; returns the saved path, or null if saving failed.
     */
    private String composeShareImage() {
        // header image
        if (TextUtils.isEmpty(personalCard.avatar)) {
            defaultAvatarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_default_header);
        }

        PersonalDataBean userInfo = UserInfoManager.getInstance().getUserInfoOrLoad(true);
        Bitmap composedBitmap = SharePictureCompositor.composeShareImage(coverBitmap, defaultAvatarBitmap, userInfo.getNick_name(), personalCard, getResources());
        return saveBitmapToGallery(composedBitmap);
    }

    /**
     * The two edit icons are hidden so they do not appear in the snapshot of base_content, then
     * shown again. The drawing cache is copied before it is disabled, since disabling releases the
     * cache bitmap. The copy is cut at the top of shareV to leave out the share and download
     * buttons: for a 1080x1920 content area with shareV at 1500, the result is 1080x1500.
     */
    private String captureCardImage() {
        coverEditV.setVisibility(View.GONE);
        introEditV.setVisibility(View.GONE);

        View contentView = ButterKnife.findById(this, R.id.base_content);
        contentView.setDrawingCacheEnabled(true);
        Bitmap contentBitmap = Bitmap.createBitmap(contentView.getDrawingCache());
        contentView.setDrawingCacheEnabled(false);
        int bottom = shareV.getTop();
        Bitmap resultBitmap = Bitmap.createBitmap(contentBitmap, 0, 0, contentBitmap.getWidth(), bottom);

        coverEditV.setVisibility(View.VISIBLE);
        introEditV.setVisibility(View.VISIBLE);

        return saveBitmapToGallery(resultBitmap);
    }

    /**
     * updateImageView is false when the image loader has already put this bitmap into coverV.
     */
    private void setCoverBitmap(Bitmap bitmap, boolean updateImageView) {
        coverBitmap = bitmap;
        if (updateImageView) {
            coverV.setImageBitmap(coverBitmap);
        }
    }

    /**
     * Writes a quality-100 JPEG into a "lorrevo" folder on external storage, named by the current
     * millisecond. It also inserts the image into MediaStore and requests a media scan. Returns
     * the file's absolute path, or null if writing or inserting fails.
     */
    private String saveBitmapToGallery(Bitmap bitmap) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "lorrevo");
        // If the folder cannot be created, the FileOutputStream below throws and the method
        // returns null.
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        // The name is the current time in milliseconds with a .jpg suffix.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                // Closing in finally releases the stream even when compress or flush throws; that
                // exception still reaches the catch and the method returns null.
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // 其次把文件插入到系统图库
        try {
            // Adds a gallery entry through MediaStore; only FileNotFoundException is caught here.
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        // 最后通知图库更新
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }
}
