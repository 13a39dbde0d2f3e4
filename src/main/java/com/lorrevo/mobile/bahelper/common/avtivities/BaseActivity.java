/*
 * Provides the shared base for this app's screens, building each one from a base layout, an
 * optional TitleBar and a container that holds the subclass's content layout. onCreate inflates
 * everything and then calls initViews and initData, which are the hooks subclasses must supply.
 * Loading, empty and error views are drawn into the container by RequestUiManager objects, created
 * lazily and cached by tag. Image picking and camera capture ask for runtime permissions first and
 * replay the request once permission is granted. Results reach subclasses through onImagesSelected
 * and onImageListSelected, and are also posted on the Bus as an ImageSelectedEvent.
 */
package com.lorrevo.mobile.bahelper.common.avtivities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.umeng.socialize.UMShareAPI;
import com.lorrevo.log.Log;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.request.loadingmanager.BgLoadingManager;
import com.lorrevo.mobile.bahelper.common.request.loadingmanager.DialogToastLoading;
import com.lorrevo.mobile.bahelper.common.request.loadingmanager.LoadingManager;
import com.lorrevo.mobile.bahelper.common.request.loadingmanager.LoadingUiType;
import com.lorrevo.mobile.bahelper.common.request.loadingmanager.RequestUiManager;
import com.lorrevo.mobile.bahelper.data.event.FinishBaseTagEventEvent;
import com.lorrevo.mobile.bahelper.data.event.ImageSelectedEvent;
import com.lorrevo.mobile.bahelper.utils.Bus;
import com.lorrevo.mobile.bahelper.utils.PermissionUtils;
import com.lorrevo.mobile.bahelper.utils.ToastUtils;
import com.lorrevo.mobile.bahelper.utils.WSSettingUtils;
import com.lorrevo.mobile.bahelper.widget.SelectImagPopupWindow;
import com.lorrevo.mobile.bahelper.widget.TitleBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.utils.FileUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity implements SelectImagPopupWindow.SelectImagWindowListener, TitleBar.OnLeftClickListener, TitleBar.OnRightClickListener {


    private InputMethodManager inputMethodManager;

    private static final int REQUEST_CODE_RESERVED = 110;

    /**
     * Used both as the runtime permission request code and as the startActivityForResult code for
     * the capture intent; the two arrive through separate callbacks, so they never collide.
     */
    private static final int REQUEST_CAMERA = 100;


    private static final String BACKGROUND_TAG = "background";
    private static final String DIALOG_TOAST_TAG = "dialogtoast";

    /**
     * The value only matters as a marker: onRequestPermissionsResult compares requestState to it
     * so that the camera is launched only after requestCameraPermissions actually asked for
     * permission.
     */
    private static final int STATE_CAMERA_PENDING = 480;
    private static final int STATE_IDLE = 985;

    public static final int REQUEST_MULTI_IMAGE = 9567;

    public static final int REQUEST_IMAGE_LIST = 9568;

    public static final int REQUEST_PERMISSION_PICK = 6548;

    protected static final int DEFAULT_LIMIT = 50;

    private TitleBar titleBar;

    private ViewGroup containerLayout;

    private ConcurrentLinkedQueue<RequestUiManager> loadingManagers;

    /**
     * Set by launchCamera and read back in onActivityResult, because the capture app writes to
     * this file instead of returning the image in the result intent.
     */
    private File cameraTempFile;

    private int requestState = STATE_IDLE;
    /**
     * Holds the mode (the selection count) given to pickImagesWithSelection while a permission
     * request is pending. onRequestPermissionsResult replays the request with it, together with
     * the next two fields.
     */
    private int pendingRequestCode;
    private boolean pendingSingleChoice;
    private ArrayList<String> pendingSelectedPaths;

    @LayoutRes
    protected int getBaseLayoutRes() {
        // The toolbar variant is expected to contain R.id.toolbar. With the plain variant,
        // findById in onCreate returns null and every titleBar setter that checks for null does
        // nothing.
        return hasToolbar() ? com.lorrevo.mobile.bahelper.R.layout.base_toolbar_container : com.lorrevo.mobile.bahelper.R.layout.base_container;
    }

    protected boolean isBackEnabled() {
        return true;
    }


    protected boolean hasToolbar() {
        return true;
    }

    /**
     * 是否全屏显示，默认不全屏
     */
    protected boolean isFullScreen() {
        return false;
    }

    protected boolean hideSoftInput(IBinder token) {
        // Uses the manager cached in onCreate, so it returns false if called before onCreate has
        // run.
        return inputMethodManager != null && inputMethodManager.hideSoftInputFromWindow(token, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingManagers = new ConcurrentLinkedQueue<RequestUiManager>();

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Steps in order: the base layout must be set before the toolbar and container can be
        // found, and the content must be added before ButterKnife.bind so that fields bound in
        // subclasses resolve against views that already exist.
        setContentView(getBaseLayoutRes());
        titleBar = ButterKnife.findById(this, com.lorrevo.mobile.bahelper.R.id.toolbar);
        if (titleBar != null) {
            titleBar.setOnLeftClickListener(this);
            titleBar.setOnRightClickListener(this);
        }
        containerLayout = ButterKnife.findById(this, com.lorrevo.mobile.bahelper.R.id.container_layout);

        LayoutInflater inflater = LayoutInflater.from(this);

        // A value of 0 or less skips inflation and leaves the container empty. The view is
        // inflated with attachToRoot false so that it takes the container's layout params, and is
        // then added explicitly.
        if (getContentLayoutRes() > 0) {
            View containerView = inflater.inflate(getContentLayoutRes(), containerLayout, false);

            containerLayout.addView(containerView);
        }

        ButterKnife.bind(this);

        try {

            // Any exception thrown during registration is swallowed, so a failed registration does
            // not stop onCreate; this activity would then just not receive events such as
            // FinishBaseTagEventEvent.
            com.lorrevo.mobile.bahelper.utils.Bus.getInstance().register(this);
        } catch (Exception e) {

        }

        // initViews runs before initData, so data setup can rely on the views being ready.
        initViews();

        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        try {

            com.lorrevo.mobile.bahelper.utils.Bus.getInstance().unregister(this);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    public void setLeftIcon(int imgId) {
        if (titleBar != null) {
            titleBar.setLeftImage(imgId);
        }
    }

    public void setRightIcon(int imgId) {
        if (titleBar != null) {

            titleBar.setRightImage(imgId);
        }
    }


    @Override
    public void setTitle(int id) {
        // This checks hasToolbar() rather than titleBar for null, so it assumes the toolbar layout
        // chosen by getBaseLayoutRes really provides the TitleBar.
        if (hasToolbar()) {

            titleBar.setTitle(getResources().getString(id) + "");
        }
    }

    public void setTitleText(String title) {
        if (hasToolbar()) {

            titleBar.setTitle(title);
        }
    }

    public void setLeftText2(int leftText) {
        if (hasToolbar()) {

            titleBar.setLeftText(getResources().getString(leftText) + "");
        }
    }

    public void setRightText2(int rightText) {
        if (hasToolbar()) {

            titleBar.setRightText(getResources().getString(rightText) + "");
        }
    }

    public void setCenterTextColor2(int color) {
        if (titleBar != null) {

            titleBar.setCenterTextColor(color);
        }

    }

    public void setRightColor2(int color) {
        if (titleBar != null) {

            titleBar.setRightColor(color);
        }
    }

    public void setTitleBarBgColor(int color) {
        if (titleBar != null) {
            titleBar.setTitleBarViewBgColor(color);

        }
    }

    public void setCenterTextColorRes(int colorRes) {
        if (titleBar != null) {
            titleBar.setCenterTextColor(colorRes);

        }
    }

    public void setCenterTextSize2(int sizeRes) {
        if (titleBar != null) {
            titleBar.setCenterTextSize(sizeRes);

        }
    }

    public void setTitleBarBgDrawable(int drawable) {
        if (titleBar != null) {
            titleBar.setTitleBarViewBgDrawable(drawable);

        }
    }

    public void setLeftVisible(boolean leftIsShow) {
        if (titleBar != null) {
            if (leftIsShow) {
                titleBar.showLeft();
            } else {
                titleBar.hideLeft();
            }
        }
    }

    public void setRightVisible(boolean rightIsShow) {
        if (titleBar != null) {
            if (rightIsShow) {
                titleBar.showRight();
            } else {
                titleBar.hideRight();
            }
        }
    }

    @Override
    public boolean onNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            // The action bar home item behaves like the back key. All other items go to the
            // superclass.
            case android.R.id.home:
                onBackPressed();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }


    protected TitleBar getTitleBar() {
        return titleBar;
    }

    public ViewGroup getContainerLayout() {
        return containerLayout;
    }

    public void showToastShort(int strId) {
        com.lorrevo.mobile.bahelper.utils.ToastUtils.showShortToast(this, strId);
    }

    public void showToastLong(String str) {
        com.lorrevo.mobile.bahelper.utils.ToastUtils.showShortToast(this, str);
    }


    protected void showToastLongRes(int strId) {
        com.lorrevo.mobile.bahelper.utils.ToastUtils.showLongToast(this, strId);
    }

    protected void showToastShortText(String str) {
        com.lorrevo.mobile.bahelper.utils.ToastUtils.showLongToast(this, str);
    }

    protected abstract void initData(Bundle savedInstanceState);

    @LayoutRes
    protected abstract int getContentLayoutRes();

    protected abstract void initViews();

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected boolean isAnimationEnabled() {

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRightClick() {
        handleLeftClick();
    }

    @Override
    public void onLeftClick() {
        handleRightClick();
    }

    protected abstract void handleRightClick();

    protected abstract void handleLeftClick();

    protected ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showEmptyState(LoadingUiType type) {
        // Uses a fixed message and -1 as the icon argument, where showLoadingMessageIcon passes
        // the caller's icon instead.
        getLoadingManager(type).createViewWithType(getContainerLayout(), "没有搜索到任何记录", -1, getDefaultLayoutParams());
    }

    protected RequestUiManager findLoadingManager(String tag) {
        // A linear scan of at most the two tagged managers that getLoadingManager creates; it
        // returns the first one whose tag matches.
        for (RequestUiManager m : loadingManagers) {
            if (m.getTag().equals(tag)) {
                return m;
            }
        }
        return null;
    }

    public void showLoadingMessage(LoadingUiType type, int strId) {
        getLoadingManager(type).createViewWithType(getContainerLayout(), getResources().getString(strId) + "", -1, getDefaultLayoutParams());


    }


    public void showLoadingMessageIcon(LoadingUiType type, int strId, int typeIcon) {
        getLoadingManager(type).createViewWithType(getContainerLayout(), getResources().getString(strId) + "", typeIcon, getDefaultLayoutParams());


    }

    public void showLoading(LoadingUiType type) {
        getLoadingManager(type).createView(getContainerLayout(), getDefaultLayoutParams());
    }

    public void hideLoading(LoadingUiType type) {
        getLoadingManager(type).createErrorView(getContainerLayout(), getDefaultLayoutParams());
    }

    public void setLoadingVisible(LoadingUiType type, boolean visible) {
        getLoadingManager(type).createViewIf(getContainerLayout(), getDefaultLayoutParams(), visible);
    }

    /**
     * Creates managers lazily, at most one per tag: the first call for BACKGROUND builds and
     * caches a manager tagged "background", and later calls reuse it. A type that matches neither
     * branch returns null.
     */
    private RequestUiManager getLoadingManager(LoadingUiType type) {
        RequestUiManager rm = null;
        if (type == LoadingUiType.BACKGROUND) {

            rm = findLoadingManager(BACKGROUND_TAG);
            if (rm == null) {

                rm = new RequestUiManager(createLoadingManager(type));
                rm.setTag(BACKGROUND_TAG);
                loadingManagers.add(rm);
            }
        } else if (type == LoadingUiType.DIALOGTOAST) {

            rm = findLoadingManager(DIALOG_TOAST_TAG);
            if (rm == null) {

                rm = new RequestUiManager(createLoadingManager(type));

                rm.setTag(DIALOG_TOAST_TAG);
                loadingManagers.add(rm);
            }

        }
        return rm;
    }

    public void setLoadingText2(LoadingUiType type, boolean visible, int strRes) {
        RequestUiManager requestUiManager = getLoadingManager(type);

        String text = getResources().getText(strRes).toString();

        requestUiManager.createViewIfWithText(getContainerLayout(), getDefaultLayoutParams(), visible, text);
    }

    public void showLoadingMessages(LoadingUiType type, String err1, String infor1) {

        getLoadingManager(type).createViewWithTypes(getContainerLayout(), err1, infor1, getDefaultLayoutParams());
    }

    public void clearLoading(LoadingUiType type) {
        getLoadingManager(type).clearView(getContainerLayout());
    }

    /**
     * Both kinds of manager call reloadData when their view is clicked. The dialog variant also
     * receives a dismiss listener that does nothing. A type that matches neither branch returns
     * null.
     */
    protected LoadingManager createLoadingManager(LoadingUiType type) {
        LoadingManager manager = null;

        if (type == LoadingUiType.BACKGROUND) {
            manager = new BgLoadingManager(this);

            manager.setReloadDataWhenClick(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    reloadData();
                }
            });

        } else if (type == LoadingUiType.DIALOGTOAST) {

            manager = new DialogToastLoading(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadData();

                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });

        }
        return manager;
    }

    /**
     * subclass should implement this method for refresh current request data<br/>
     */
    protected abstract void reloadData();

    public void pickSingleImage() {
        // Opens the selector with a count of 1 in single mode. onPhotoSelected instead calls
        // pickImages(1), which keeps the count at 1 but uses multi mode.
        pickImagesMode(1, true);
    }

    /**
     * Open multiple choice image selection
     */
    public void pickImages(int mode) {
        pickImagesMode(mode, false);
    }

    public void pickImagesMode(int mode, boolean isSingle) {
        pickImagesWithSelection(mode, isSingle, new ArrayList<String>());
    }

    @Override
    public void onCameraSelected(SelectImagPopupWindow window) {
        window.dismiss();
        // The popup is dismissed first, so that it is gone before the system permission dialog or
        // the camera appears.
        requestCameraPermissions();
    }

    @Override
    public void onPhotoSelected(SelectImagPopupWindow window) {
        window.dismiss();
        pickImages(1);
    }

    @Override
    public void onCancel2(SelectImagPopupWindow window) {
        window.dismiss();
    }

    @Override
    public void onDismiss2(SelectImagPopupWindow window) {

    }

    /**
     * Needs both storage-write and camera permission, because the selector is started with
     * showCamera(true). If either is missing, the arguments are saved in the pending fields and
     * onRequestPermissionsResult calls this method again with them, which checks the permissions
     * once more.
     */
    public void pickImagesWithSelection(int mode, boolean isSingle, ArrayList<String> pickedImagePaths) {
        List<String> needRequestPermissions = new ArrayList<>();
        collectMissingPermission(needRequestPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        collectMissingPermission(needRequestPermissions, Manifest.permission.CAMERA);

        if (needRequestPermissions.size() > 0) {
            this.pendingRequestCode = mode;
            this.pendingSingleChoice = isSingle;

            this.pendingSelectedPaths = pickedImagePaths;
            ActivityCompat.requestPermissions(this,
                    needRequestPermissions.toArray(new String[needRequestPermissions.size()]),
                    REQUEST_PERMISSION_PICK);
        } else {
            MultiImageSelector selector = MultiImageSelector.create(this);
            // count(mode) sets how many images the user may select, and origin(pickedImagePaths)
            // marks those paths as already selected.
            selector.showCamera(true).count(mode);
            if (isSingle) {
                selector.single();
            } else {
                selector.multi();
            }
            selector.origin(pickedImagePaths).start(this, REQUEST_MULTI_IMAGE);
        }
    }

    /**
     * Adds the permission to the collector only when it is not yet granted. It returns false only
     * for a permission that is not granted and for which the system says no rationale should be
     * shown.
     */
    private boolean collectMissingPermission(List<String> collector, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            collector.add(permission);

            boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            if (!rationale) {
                return false;
            }
        }

        return true;
    }

    public void requestCameraPermissions() {
        String[] pemissions;
        // READ_EXTERNAL_STORAGE is requested only on API 16 (Jelly Bean) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            pemissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
        } else {
            pemissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
        }
        if (!PermissionUtils.getDeniedPermissions(this, pemissions).isEmpty()) {
            PermissionUtils.requestPermissions(this, pemissions, REQUEST_CAMERA);
            // requestState is set after the request is sent; onRequestPermissionsResult launches
            // the camera only while this flag is set and then resets it to STATE_IDLE.
            requestState = STATE_CAMERA_PENDING;
        } else {
            launchCamera();
        }
    }

    public void launchCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A null from resolveActivity means no app can handle the capture intent. In that case,
        // and when the temp file is missing, the method falls through and posts an empty
        // ImageSelectedEvent, so Bus subscribers still get a result.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            try {
                cameraTempFile = FileUtils.createTmpFile(this);
            } catch (IOException e) {
                Log.e(getClass().getSimpleName(), "create tmp file error", e);
            }
            if (cameraTempFile != null && cameraTempFile.exists()) {
                Uri uri = Uri.fromFile(cameraTempFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
                return;
            } else {
                showToastShort(com.lorrevo.mobile.bahelper.R.string.error_image_not_exist);
            }
        } else {
            showToastShort(com.lorrevo.mobile.bahelper.R.string.msg_no_camera);
        }
        Bus.getInstance().post(new ImageSelectedEvent(Collections.<String>emptyList()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request counts as granted only when buildRequestResult returns null and grantResults
        // is not empty. An empty array, which the platform delivers when the request is
        // interrupted, is therefore treated as a denial.
        PermissionUtils.PermissionRequestResult result = PermissionUtils.buildRequestResult(this, permissions, grantResults);
        if (REQUEST_CAMERA == requestCode) {
            if (result == null && grantResults.length > 0) {
                if (STATE_CAMERA_PENDING == requestState) {
                    launchCamera();
                    requestState = STATE_IDLE;
                }
            } else {
                Bus.getInstance().post(new ImageSelectedEvent(Collections.<String>emptyList()));
            }
        } else if (REQUEST_PERMISSION_PICK == requestCode) {
            if (result == null && grantResults.length > 0) {
                // Replays the saved pick request. Because pickImagesWithSelection checks
                // permissions again, a partial grant leads to another request instead of opening
                // the selector.
                pickImagesWithSelection(pendingRequestCode, pendingSingleChoice, pendingSelectedPaths);
            } else {
                Bus.getInstance().post(new ImageSelectedEvent(Collections.<String>emptyList()));
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @CallSuper
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also forwarded to UMShareAPI, so the share SDK's callbacks work
        // on any screen that extends this class.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CAMERA == requestCode) {
            // resultList stays empty when the capture fails, and also when it succeeds but
            // cameraTempFile is null. The Bus event is posted in every case, but onImagesSelected
            // runs only when a path exists.
            List<String> resultList = Collections.emptyList();
            if (RESULT_OK == resultCode) {
                if (cameraTempFile != null) {
                    resultList = new ArrayList<>(1);
                    resultList.add(cameraTempFile.getAbsolutePath());
                    this.onImagesSelected(resultList);
                }
            } else {
                // Capture did not succeed: delete the temp file
                if (cameraTempFile != null && cameraTempFile.exists()) {
                    // The field is cleared only if deletion succeeds. If delete() fails, it still
                    // points at the leftover file.
                    if (cameraTempFile.delete()) {
                        cameraTempFile = null;
                    }
                }
            }
            com.lorrevo.mobile.bahelper.utils.Bus.getInstance().post(new ImageSelectedEvent(resultList));
        } else if (REQUEST_MULTI_IMAGE == requestCode) {
            List<String> resultImages = Collections.emptyList();
            if (RESULT_OK == resultCode && data != null) {
                // The selector returns its paths in the "select_result" extra. A missing extra
                // becomes an empty list, so onImagesSelected never receives null.
                resultImages = (List<String>) data.getSerializableExtra("select_result");
                if (resultImages == null) {
                    resultImages = Collections.emptyList();
                }
                this.onImagesSelected(resultImages);
            }
            com.lorrevo.mobile.bahelper.utils.Bus.getInstance().post(new ImageSelectedEvent(resultImages));
        } else if (requestCode == REQUEST_IMAGE_LIST &&
                resultCode == RESULT_OK && data != null) {
            ArrayList<String> imageList = data.getStringArrayListExtra("select_result");
            if (imageList == null) {
                imageList = new ArrayList<>();
            }
            this.onImageListSelected(imageList);
        }
    }

    /**
     * An empty hook that subclasses override to receive image paths from camera capture or the
     * multi-image selector. It is called before the matching Bus event is posted.
     */
    protected void onImagesSelected(@NonNull List<String> images) {

    }

    protected void onImageListSelected(@NonNull List<String> images) {

    }

    public void dimBackground() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Applies 0.6 alpha to the whole window; nothing in this class sets it back.
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
    }

    /**
     * 用于隐藏键盘
     */
    public void hideKeyboard() {
        // Unlike hideSoftInput, this fetches the input manager fresh and uses the decor view's
        // window token, so no focused view is needed.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public void onBaseReady() {

    }

    /**
     * POSTING delivers on the poster's thread, so finish() runs on whatever thread posts the
     * event. Every BaseActivity still registered on the Bus finishes.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onBaseFinshEvent(FinishBaseTagEventEvent event) {

        finish();
    }

    private void onCameraClick() {

        // 透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);

        int statusBarHeight = onTakePhotoOrAlbum();
        int color = getResources().getColor(R.color.common_green);

        View childAt = contentView.getChildAt(0);
        if (childAt != null && childAt.getLayoutParams() != null && childAt.getLayoutParams().height == statusBarHeight) {
            //避免重复
            childAt.setBackgroundColor(color);
            return;
        }

        if (childAt != null) {
            ViewCompat.setFitsSystemWindows(childAt, true);
        }

        View statusBarView = new View(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusBarView.setBackgroundColor(color);
        contentView.addView(statusBarView, 0, lp);
    }

    /**
     * 获取状态栏高度
     */
    private int onTakePhotoOrAlbum() {

        // getIdentifier returns 0 when the platform has no such dimension, in which case the
        // height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int result = 0;
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * 获取角色类型
     */
    protected int getUserType(){
        // The stored "user_type" setting is read with 1 passed as the fallback value.
        return WSSettingUtils.getInt2("user_type", 1);
    }

    /**
     * 判断用户类型是否为 1 或 3
     */
    protected boolean isPrivilegedUser(){
        int userType = getUserType();
        return  userType == 1 || userType == 3;
    }
}
