/*
 * Shows the user's profile and edits the avatar, nickname, gender and birthday; shop, bound
 * mobile, job number and real name are shown read-only, and only for privileged users. The profile
 * comes from UserInfoManager in initData or through onEvent, or from a re-fetch started by
 * onPersonalNineUpdateEvent whose reply reaches onSuccess; showPersonalData writes it into the
 * views. Each edit goes to the server through PersonalRequest for privileged users or CpsBiz for
 * others, and only on success are the label and the cached bean in UserInfoManager changed. The
 * avatar flow passes the tailor screen result through onActivityResult, a worker thread that saves
 * a PNG, uploadHandler on the main thread, the upload and then uploadAvatar. A loading dialog is
 * shown before each network step and cleared in its callbacks.
 */
package com.lorrevo.mobile.bahelper.ui.activity.personal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.cache.UserInfoManager;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseActivity;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoader;
import com.lorrevo.mobile.bahelper.common.request.loadingmanager.LoadingUiType;
import com.lorrevo.mobile.bahelper.data.event.PersonalDataUpdateEvent;
import com.lorrevo.mobile.bahelper.data.event.PersonalNineUpdateEvent;
import com.lorrevo.mobile.bahelper.datamodellib.cps.CpsBiz;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;
import com.lorrevo.mobile.bahelper.datamodellib.personal.PersonalDataBean;
import com.lorrevo.mobile.bahelper.datamodellib.personal.PersonalRequest;
import com.lorrevo.mobile.bahelper.datamodellib.upload.ImageUpload;
import com.lorrevo.mobile.bahelper.datamodellib.upload.ImageUploadBean;
import com.lorrevo.mobile.bahelper.datamodellib.upload.OnFileUploadCallback;
import com.lorrevo.mobile.bahelper.ui.widgets.CommonAlertDialog;
import com.lorrevo.mobile.bahelper.ui.widgets.WSImageView;
import com.lorrevo.mobile.bahelper.utils.DateTimePickerUtil;
import com.lorrevo.mobile.bahelper.utils.DateUtils;
import com.lorrevo.mobile.bahelper.utils.NetworkUtils;
import com.lorrevo.mobile.bahelper.utils.UIUtils;
import com.lorrevo.mobile.bahelper.widget.SelectGenderPopupWindow;
import com.lorrevo.mobile.bahelper.widget.SelectImagPopupWindow;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements three callbacks: HttpEngine.CallBack for the profile re-fetch, the date picker
 * listener for the birthday, and the gender popup listener.
 */
public class PersonalDataActivity extends BaseActivity implements HttpEngine.CallBack, DateTimePickerUtil.OnDateTimeSetListener, SelectGenderPopupWindow.SelectGenderWindowListener {

    /**
     * Holds the read-only rows; initViews hides it for users who are not privileged.
     */
    @BindView(R.id.personal_data_content)
    View personalDataContent;


    /**
     * Starts the screen with no extras; all its data comes from UserInfoManager or the network.
     */
    public static void start4(Activity activity) {
        Intent intent = new Intent(activity, PersonalDataActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_personal_data;
    }

    @Override
    protected void initViews() {
        // This matches showPersonalData, which fills shop, mobile, job number and real name only
        // for privileged users.
        personalDataContent.setVisibility(isPrivilegedUser() ? View.VISIBLE : View.GONE);
    }

    /**
     * Request code that onActivityResult checks before it reads the edited nickname from the
     * "name" extra.
     */
    public static final int REQUEST_NICKNAME = 1;

    /**
     * Both popups are created on first use and then reused.
     */
    private SelectImagPopupWindow headPortraitPopup = null;
    private SelectGenderPopupWindow genderPopup = null;

    @BindView(R.id.personal_data_niename)
    public TextView personalDataNiename;
    @BindView(R.id.personal_data_birthday)
    public TextView personalDataBirthday;
    /**
     * Shows the avatar; set in showPersonalData and again after a successful avatar update.
     */
    @BindView(R.id.personal_head_portrait_icon)
    public WSImageView personalSettingArrowIcon;
    @BindView(R.id.personal_data_gender_tv)
    public TextView personalDataGenderTv;
    @BindView(R.id.personal_data_shop)
    public TextView personalDataShop;
    @BindView(R.id.personal_data_bind_mobile_tv)
    public TextView personalDataBindMobileTv;
    @BindView(R.id.personal_data_job_number_tv)
    public TextView personalDataJobNumberTv;
    @BindView(R.id.personal_data_name)
    public TextView personalDataName;


    /**
     * Last profile shown; null until initData, onSuccess or onEvent sets it, and the three gender
     * handlers send nothing while it is null.
     */
    private PersonalDataBean personalData = null;


    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(R.string.personal_data_tv);


        // When offline, nothing is loaded and no message is shown here.
        if (NetworkUtils.isNetworkAvailable(this)) {
            setLoadingVisible(LoadingUiType.DIALOGTOAST, true);

            // A non-null result is shown at once; on null the loading dialog stays up, and onEvent
            // clears it when a PersonalDataUpdateEvent is posted.
            personalData = UserInfoManager.getInstance().getUserInfoOrLoad(true);
            if(personalData != null){
                clearLoading(LoadingUiType.DIALOGTOAST);
                showPersonalData(personalData);
            }
        }
    }


    /**
     * POSTING mode runs this on the thread that posted the event. The bean is read from
     * UserInfoManager, not from the event; if it is null, showPersonalData leaves the views
     * unchanged.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(PersonalDataUpdateEvent event) {
        clearLoading(LoadingUiType.DIALOGTOAST);
        personalData = UserInfoManager.getInstance().getUserInfo();
        showPersonalData(personalData);
    }

    @Override
    protected void reloadData() {

    }

    /**
     * The right title-bar action closes the screen; the left action below does nothing.
     */
    @Override
    protected void handleRightClick() {
        finish();
    }

    @Override
    protected void handleLeftClick() {
    }

    @OnClick({R.id.personal_data_head_portrait_rl, R.id.personal_data_nickname_rl, R.id.personal_data_sex_rl,
            R.id.personal_data_birthday_rl, R.id.personal_data_name_rl, R.id.personal_data_shop_rl,
            R.id.personal_data_job_number_rl, R.id.personal_data_bind_mobile_rl})
    public void onClickMode(View v) {
        if (v.getId() == R.id.personal_data_head_portrait_rl) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                onCameraClick();
            } else {
                showToastShort(R.string.network_error);
            }
        } else if (v.getId() == R.id.personal_data_nickname_rl) {
            PersonalNameActivity.launch(this, personalDataNiename.getText().toString());
        } else if (v.getId() == R.id.personal_data_sex_rl) {
            // onTakePhotoOrAlbum shows the gender selection popup, whose choices arrive in
            // onMaxSelected, onMinSelected, onSecrecySelected or onCancel.
            onTakePhotoOrAlbum();
        } else if (v.getId() == R.id.personal_data_birthday_rl) {
            // The shown yyyy-MM-dd text is passed as the picker's starting value; the chosen time
            // comes back through onDateTimeSet.
            DateTimePickerUtil.showDatePickerWithRange(this, this, getFragmentManager(), personalDataBirthday.getText().toString());
        } else {
            // Name, shop, job number and bound mobile are not edited here; this dialog only offers
            // an OK button that dismisses it.
            new CommonAlertDialog.Builder(this)
                    .setMessage(R.string.infomation_permit_change_tips)
                    .setRightButton(R.string.setting_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setCancelable2(true)
                    .create()
                    .show();
        }
    }

    /**
     * 点击“拍照或相册”按钮
     */
    public void onCameraClick() {
        // The listener is set again before each show, even when the popup is reused.
        if (headPortraitPopup == null) {
            headPortraitPopup = new SelectImagPopupWindow(this);
        }
        headPortraitPopup.setListener(this);
        headPortraitPopup.show();
    }

    private void onTakePhotoOrAlbum() {
        if (genderPopup == null) {
            genderPopup = new SelectGenderPopupWindow(this);
        }
        genderPopup.setListener(this);
        genderPopup.show();
    }


    @Override
    protected void onImagesSelected(@NonNull List<String> imagePaths) {
        super.onImagesSelected(imagePaths);
        // Only the first path is used and passed to HeadPortraitTailorActivity; an empty list does
        // nothing beyond the base class call.
        if (imagePaths.size() > 0) {
            HeadPortraitTailorActivity.start(this, imagePaths.get(0));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NICKNAME) {
            if (resultCode == Activity.RESULT_OK) {
                String name = data.getStringExtra("name");
                // An empty or missing name leaves the shown nickname unchanged.
                if (!TextUtils.isEmpty(name)) {
                    personalDataNiename.setText(name);
                }
            }
        }else if(requestCode == 2 && resultCode == Activity.RESULT_OK){

            // Checked before any work, so an offline user gets a toast and no loading dialog.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showToastShort(R.string.network_error);
                return;
            }

            // The image arrives as encoded bytes in the dataTailorImage extra; decoding and saving
            // run on the worker thread below so the main thread is not blocked.
            final byte[] imageData = data.getByteArrayExtra("dataTailorImage");
            setLoadingVisible(LoadingUiType.DIALOGTOAST, true);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap bitmap = UIUtils.getInstance().decodeBytes(imageData);

                        // save photo to local
                        UUID uuid = UUID.randomUUID();
                        // The file name is the UUID text followed directly by the millisecond
                        // count and then .png, with no separator, so two saves in the same
                        // millisecond still differ by UUID.
                        long timeStamp = System.currentTimeMillis();
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append(uuid + "").append(timeStamp + "").append(".png");
                        String filename = stringBuffer.toString();

                        // saveBitmapAsPng returns the saved path, which reaches uploadHandler in
                        // message.obj.
                        String imagePath = UIUtils.getInstance().saveBitmapAsPng(PersonalDataActivity.this, bitmap, filename);

                        Message message = new Message();
                        message.obj = imagePath;
                        uploadHandler.sendMessage(message);

                    } catch (IOException e) {
                        e.printStackTrace();
                        // An empty message has a null obj, which uploadHandler treats as a failure
                        // and reports with a system error toast.
                        uploadHandler.sendEmptyMessage(0);
                    }
                }
            }).start();
        }
    }

    /**
     * Created with no Looper while the activity is constructed, so it uses that thread's looper,
     * the main one; this brings the saved path back from the worker thread to where the loading
     * dialog and views can be touched.
     */
    private Handler uploadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            String imagePath = (String) message.obj;
            // A non-empty path starts the upload, and the loading dialog stays up for it; an empty
            // path ends the flow here with a toast.
            if (!TextUtils.isEmpty(imagePath)) {
                uploadImage(imagePath);
            } else {
                clearLoading(LoadingUiType.DIALOGTOAST);
                showToastShort(R.string.system_error_tips);
            }
            return true;
        }
    });

    private void uploadImage(String imagePath) {
        // The remote object name comes from ImageUpload.generateObjectName applied to the local
        // path, and results arrive in uploadCallback.
        ImageUploadBean photoToUpload = new ImageUploadBean(imagePath, ImageUpload.generateObjectName(imagePath));
        ImageUpload.getImageUpload().upload("6",
                photoToUpload, uploadCallback);
    }

    private final OnFileUploadCallback uploadCallback = new OnFileUploadCallback() {

        @Override
        public void onUploadSuccess(String localPath, String imageUrl) {
            super.onUploadSuccess(localPath, imageUrl);

            // Only a non-empty URL moves on to uploadAvatar, whose callbacks clear the loading
            // dialog.
            if (!TextUtils.isEmpty(imageUrl)) {
                uploadAvatar(imageUrl);
            }
        }

        @Override
        public void onUploadFailure(String localPath, String reason) {
            super.onUploadFailure(localPath, reason);
            clearLoading(LoadingUiType.DIALOGTOAST);
            showToastShort(R.string.personal_data_upload_image_fail);
        }
    };

    /**
     * Sends the uploaded URL to the server as the avatar, through PersonalRequest for privileged
     * users and CpsBiz for others, the same split used by every update on this screen.
     */
    private void uploadAvatar(final String avatarUrl) {

        HttpEngine.CallBack commonCallback = new HttpEngine.CallBack() {

            @Override
            public void onSuccess(BaseBean response, Object extra) {
                clearLoading(LoadingUiType.DIALOGTOAST);
                // The cached bean changes only when a profile was loaded; the new image is shown
                // from the URL either way.
                if(personalData != null){
                    personalData.setAvatar(avatarUrl);
                    UserInfoManager.getInstance().setUserInfo(personalData);
                }
                showToastShort(R.string.personal_data_upload_head_image_tv);
                QcsImageLoader.getInstance().display(avatarUrl, personalSettingArrowIcon, null);

            }

            @Override
            public void onFailure(BaseBean response) {
                clearLoading(LoadingUiType.DIALOGTOAST);
                showToastShort(R.string.personal_data_upload_image_fail);
            }

            @Override
            public void onError(Exception error) {
                clearLoading(LoadingUiType.DIALOGTOAST);
                showToastShort(R.string.personal_data_upload_image_fail);
            }
        };
        if (isPrivilegedUser()) {
            PersonalRequest.updateAvatar(avatarUrl, commonCallback);
        } else {
            CpsBiz.updateAvatar(avatarUrl, commonCallback);
        }
    }

    @Override
    public void onDismiss3(SelectGenderPopupWindow window) {

    }

    @Override
    public void onDateTimeSet(final long timestamp) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            setLoadingVisible(LoadingUiType.DIALOGTOAST, true);
            HttpEngine.CallBack commonCallback = new HttpEngine.CallBack() {

                @Override
                public void onSuccess(BaseBean response, Object extra) {
                    clearLoading(LoadingUiType.DIALOGTOAST);
                    personalDataBirthday.setText(DateUtils.formatDate("yyyy-MM-dd", timestamp));
                    // The bean from UserInfoManager is updated here, not the personalData field.
                    PersonalDataBean personalDataBean = UserInfoManager.getInstance().getUserInfo();
                    if (personalDataBean != null) {
                        personalDataBean.setBirthday(timestamp);
                        UserInfoManager.getInstance().setUserInfo(personalDataBean);
                    }
                }

                @Override
                public void onFailure(BaseBean response) {
                    clearLoading(LoadingUiType.DIALOGTOAST);
                    // Failure shows the server's message; onError below only clears the loading
                    // dialog and shows nothing.
                    showToastLong(response.getMsg());
                }

                @Override
                public void onError(Exception error) {
                    clearLoading(LoadingUiType.DIALOGTOAST);
                }
            };
            if (isPrivilegedUser()) {
                PersonalRequest.updateBirthday(timestamp, commonCallback);
            } else {
                CpsBiz.updateBirthday(timestamp, commonCallback);
            }
        } else {
            showToastShort(R.string.network_error);
        }
    }

    @Override
    public void onSuccess(BaseBean response, Object extra) {
        clearLoading(LoadingUiType.DIALOGTOAST);
        if (extra instanceof PersonalDataBean) {
            personalData = (PersonalDataBean) extra;
            showPersonalData(personalData);
        }
    }

    @Override
    public void onFailure(BaseBean response) {
        clearLoading(LoadingUiType.DIALOGTOAST);
        showToastLong(response.getMsg());
    }

    @Override
    public void onError(Exception error) {
        clearLoading(LoadingUiType.DIALOGTOAST);
    }

    public void showPersonalData(PersonalDataBean extra) {
        // A null bean leaves every view as it was.
        if (extra != null) {
            personalDataNiename.setText(extra.getNick_name());
            personalDataBirthday.setText(DateUtils.formatDate("yyyy-MM-dd", extra.getBirthday()));
            // An empty avatar URL falls back to the bundled default header drawable.
            if (TextUtils.isEmpty(extra.getAvatar())) {
                personalSettingArrowIcon.setImageResource(R.drawable.ic_default_header);
            } else {
                QcsImageLoader.getInstance().display(extra.getAvatar(), personalSettingArrowIcon, null);
            }
            // Sex codes: 1 shows personal_data_sex_max, 2 shows personal_data_sex_min, and any
            // other value, 0 included, shows personal_data_maintain_secrecy; the three gender
            // handlers send these same codes.
            if (extra.getSex() == 1) {
                personalDataGenderTv.setText(getResources().getText(R.string.personal_data_sex_max).toString());
            } else if (extra.getSex() == 2) {
                personalDataGenderTv.setText(getResources().getText(R.string.personal_data_sex_min).toString());
            } else {
                personalDataGenderTv.setText(getResources().getText(R.string.personal_data_maintain_secrecy).toString());
            }
            // These fields are filled only when personalDataContent is visible, as set in
            // initViews.
            if (isPrivilegedUser()) {
                personalDataShop.setText(extra.getStore_name());
                personalDataBindMobileTv.setText(extra.getLogin_mobile());
                personalDataJobNumberTv.setText(extra.getJob_number());
                personalDataName.setText(extra.getReal_name());
            }
        }
    }

    @Override
    public void onMaxSelected(SelectGenderPopupWindow window) {
        // Nothing is sent when no profile is loaded or the code is already 1, so picking the
        // current value again does nothing; the guard reads the personalData field, while success
        // writes the bean from UserInfoManager.
        if (personalData != null && personalData.getSex() != 1) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                setLoadingVisible(LoadingUiType.DIALOGTOAST, true);
                HttpEngine.CallBack commonCallback = new HttpEngine.CallBack() {

                    @Override
                    public void onSuccess(BaseBean response, Object extra) {
                        clearLoading(LoadingUiType.DIALOGTOAST);
                        personalDataGenderTv.setText(getResources().getText(R.string.personal_data_sex_max).toString());
                        PersonalDataBean personalDataBean = UserInfoManager.getInstance().getUserInfo();
                        personalDataBean.setSex(1);
                        UserInfoManager.getInstance().setUserInfo(personalDataBean);
                    }

                    @Override
                    public void onFailure(BaseBean response) {
                        clearLoading(LoadingUiType.DIALOGTOAST);
                        showToastLong(response.getMsg());
                    }

                    @Override
                    public void onError(Exception error) {
                        clearLoading(LoadingUiType.DIALOGTOAST);
                    }
                };
                if (isPrivilegedUser()) {
                    PersonalRequest.updateSex(1, commonCallback);
                } else {
                    CpsBiz.updateSex(1, commonCallback);
                }
            } else {
                showToastShort(R.string.network_error);
            }
        }
    }

    @Override
    public void onMinSelected(SelectGenderPopupWindow window) {
        // Same flow as onMaxSelected, with sex code 2 and the personal_data_sex_min label.
        if (personalData != null && personalData.getSex() != 2) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                setLoadingVisible(LoadingUiType.DIALOGTOAST, true);
                HttpEngine.CallBack commonCallback = new HttpEngine.CallBack() {

                    @Override
                    public void onSuccess(BaseBean response, Object extra) {
                        clearLoading(LoadingUiType.DIALOGTOAST);
                        personalDataGenderTv.setText(getResources().getText(R.string.personal_data_sex_min).toString());
                        PersonalDataBean personalDataBean = UserInfoManager.getInstance().getUserInfo();
                        personalDataBean.setSex(2);
                        UserInfoManager.getInstance().setUserInfo(personalDataBean);
                    }

                    @Override
                    public void onFailure(BaseBean response) {
                        clearLoading(LoadingUiType.DIALOGTOAST);
                        showToastLong(response.getMsg());
                    }

                    @Override
                    public void onError(Exception error) {
                        clearLoading(LoadingUiType.DIALOGTOAST);
                    }
                };
                if (isPrivilegedUser()) {
                    PersonalRequest.updateSex(2, commonCallback);
                } else {
                    CpsBiz.updateSex(2, commonCallback);
                }
            } else {
                showToastShort(R.string.network_error);
            }
        }
    }

    @Override
    public void onSecrecySelected(SelectGenderPopupWindow window) {
        // Same flow with code 0, which showPersonalData maps to the secrecy label.
        if (personalData != null && personalData.getSex() != 0) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                setLoadingVisible(LoadingUiType.DIALOGTOAST, true);
                HttpEngine.CallBack commonCallback = new HttpEngine.CallBack() {

                    @Override
                    public void onSuccess(BaseBean response, Object extra) {
                        clearLoading(LoadingUiType.DIALOGTOAST);
                        personalDataGenderTv.setText(getResources().getText(R.string.personal_data_maintain_secrecy).toString());
                        PersonalDataBean personalDataBean = UserInfoManager.getInstance().getUserInfo();
                        personalDataBean.setSex(0);
                        UserInfoManager.getInstance().setUserInfo(personalDataBean);
                    }

                    @Override
                    public void onFailure(BaseBean response) {
                        clearLoading(LoadingUiType.DIALOGTOAST);
                        showToastLong(response.getMsg());
                    }

                    @Override
                    public void onError(Exception error) {
                        clearLoading(LoadingUiType.DIALOGTOAST);
                    }
                };
                if (isPrivilegedUser()) {
                    PersonalRequest.updateSex(0, commonCallback);
                } else {
                    CpsBiz.updateSex(0, commonCallback);
                }
            } else {
                showToastShort(R.string.network_error);
            }
        }
    }

    @Override
    public void onCancel(SelectGenderPopupWindow window) {
        // Only cancel dismisses the popup here; the three selection handlers above do not call
        // dismiss.
        window.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onPersonalNineUpdateEvent(PersonalNineUpdateEvent event) {
        // The profile is fetched again with this activity as the callback, so the reply goes to
        // onSuccess, onFailure or onError; when offline, the event is ignored.
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (isPrivilegedUser()) {
                PersonalRequest.getUserInfo(this);
            } else {
                CpsBiz.getUser(this);
            }
        }
    }
}
