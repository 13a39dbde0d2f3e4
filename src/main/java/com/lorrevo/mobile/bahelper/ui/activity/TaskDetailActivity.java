/*
 * Shows one mission's detail screen and lets the user share it for points. The launcher passes a
 * mission id and share type. After layout, reloadData fetches the mission and switches between a
 * web-page mode and a generated-image mode, based on the share action the server returns. A share
 * either sends a link or builds a card image (background, round avatar, QR code) that is cached on
 * external storage. A completed share saves the mission score and raises the local point total.
 * missionDetail, shareChannel and contentBitmap are shared across these async callbacks, and
 * onCameraClick and onTakePhotoOrAlbum switch the loading indicators.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.lorrevo.log.Log;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.cache.UserInfoManager;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseActivity;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoader;
import com.lorrevo.mobile.bahelper.common.imageloader.internal.SimpleImageLoadingListener;
import com.lorrevo.mobile.bahelper.common.request.loadingmanager.LoadingUiType;
import com.lorrevo.mobile.bahelper.data.event.TaskShareEvent;
import com.lorrevo.mobile.bahelper.datamodellib.mission.MissionDetailBean;
import com.lorrevo.mobile.bahelper.datamodellib.mission.MissionRequest;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;
import com.lorrevo.mobile.bahelper.datamodellib.personal.PersonalDataBean;
import com.lorrevo.mobile.bahelper.ui.dialog.MissionRuleDialog;
import com.lorrevo.mobile.bahelper.ui.dialog.MissionShareDialog;
import com.lorrevo.mobile.bahelper.ui.widgets.LorrevoWebView;
import com.lorrevo.mobile.bahelper.utils.BitmapUtils;
import com.lorrevo.mobile.bahelper.utils.Bus;
import com.lorrevo.mobile.bahelper.utils.QRCodeUtil;
import com.lorrevo.mobile.bahelper.utils.ShareUtils;
import com.lorrevo.mobile.bahelper.utils.ToastUtils;
import com.lorrevo.mobile.bahelper.utils.ViewCompats;
import com.lorrevo.mobile.social.StatUtil;

import java.io.File;
import java.util.Locale;

public class TaskDetailActivity extends BaseActivity {

    private static final String TAG = TaskDetailActivity.class.getSimpleName();

    /**
     * Name pattern for the cached share card: mission id, then the hash of the detail's JSON, e.g.
     * id 42 with hash -731 gives mission_detail_42_-731.
     */
    private static final String missionDetailKeyFormat = "mission_detail_%s_%d";

    @BindView(R.id.web_view)
    LorrevoWebView mWebview;
    @BindView(R.id.webview_ll)
    View mWebviewLl;
    @BindView(R.id.webview_close_img)
    View mWebviewBackImg;
    @BindView(R.id.image_fl)
    View mImageFrame;
    @BindView(R.id.rule_frame)
    View mRuleV;

    @BindView(R.id.content_img)
    ImageView mContentImg;
    @BindView(R.id.share_score_tv)
    TextView mShareScoreTv;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Read from the intent extra keyed by TAG and sent with every detail request.
     */
    private String missionId = null;

    /**
     * Null until the first successful load; the rule, share and cache-file paths expect a load to
     * have succeeded before they run.
     */
    private MissionDetailBean missionDetail;
    /**
     * Cleared on each page start and set by error callbacks; onPageFinished reads it to choose the
     * error state.
     */
    private boolean loadFailed = false;

    /**
     * URL of the mission page; errors count only when they concern this URL, so a failing
     * subresource does not flag the page.
     */
    private String targetUrl;
    /**
     * Decoded card shown in image mode; recycled in onDestroy.
     */
    private Bitmap contentBitmap = null;
    /**
     * Channel picked in the share dialog. It stays 0 until a share starts, and image callbacks
     * treat 0 as "show on screen" rather than "share".
     */
    private int shareChannel = 0;
    /**
     * Layout mode taken from the intent, where 3 selects image mode; defaults to 1.
     */
    private int shareType = 1;

    /**
     * Same as startDetailWithFlags with the new-task flag off.
     */
    public static void startDetail(Context context, String missionId, String shareTypeStr) {
        startDetailWithFlags(context, missionId, shareTypeStr, false);
    }

    public static void startDetailWithFlags(Context context, String missionId, String shareTypeStr, boolean newTask) {
        // A null or empty mission id launches nothing.
        if (TextUtils.isEmpty(missionId)) return;
        int temp = 1;
        // A share type that does not parse, such as null or "abc", is logged and leaves temp at 1.
        try {
            temp = Integer.valueOf(shareTypeStr);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }

        Intent intent = new Intent(context, TaskDetailActivity.class);
        intent.putExtra(TAG, missionId);
        intent.putExtra("share_type", temp);
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen.
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_task_detail;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Web history is used up first, so back steps through pages before the screen closes.
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initViews() {
        // Starts fetching user info now; prepareShareImage later reads the cached copy and stops
        // with a toast if it is still missing.
        UserInfoManager.getInstance().getUserInfoOrLoad(true);

        missionId = getIntent().getStringExtra(TAG);
        shareType = getIntent().getIntExtra("share_type", shareType);

        View contentFl = ButterKnife.findById(TaskDetailActivity.this, R.id.content_fl);
        // Initial mode from the intent only; reloadData sets the mode again from the server's
        // share action, which wins.
        if (shareType == 3) {
            mImageFrame.setVisibility(View.VISIBLE);
            mWebviewLl.setVisibility(View.GONE);
            contentFl.setBackgroundColor(Color.WHITE);
        } else {
            mImageFrame.setVisibility(View.GONE);
            mWebviewLl.setVisibility(View.VISIBLE);
            mWebview.setWebViewClient(webClient);
            contentFl.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                    R.color.bg_home, null));
        }

        // Loading is started from a global-layout callback rather than here, so the view tree is
        // measured when showContentImage reads parent sizes.
        ViewCompats.addOnGlobalLayoutListener(mWebview, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                reloadData();
            }
        });

        // Text zoom of 100 keeps the page text at its own size whatever the system font scale.
        WebSettings mWebSettings = mWebview.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setTextZoom(100);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        // Checked because the bitmap exists only if image mode decoded a card.
        if (contentBitmap != null && !contentBitmap.isRecycled()) {
            contentBitmap.recycle();
        }
        super.onDestroy();
    }

    @OnClick({R.id.back_img, R.id.webview_close_img, R.id.share_ll, R.id.ib_close_tips, R.id.rule_frame, R.id.ib_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // Mirrors onBackPressed; with no history, onBackPressed finds nothing to go back
                // to and closes the screen.
                if (mWebview.canGoBack()) {
                    mWebview.goBack();
                } else {
                    onBackPressed();
                }
                break;
            case R.id.back_img:
            // Both close the screen at once and skip any web history.
            case R.id.webview_close_img:
                finish();
                break;
            case R.id.share_ll:
                StatUtil.recordEvent("10014");
                showShareDialog();
                break;
            case R.id.ib_close_tips:
                // Hides the tips row only for this instance of the screen.
                findViewById(R.id.ll_tips).setVisibility(View.GONE);
                break;
            case R.id.rule_frame:
                // Needs a loaded missionDetail to supply the rule text.
                new MissionRuleDialog(TaskDetailActivity.this, missionDetail.getRule()).show();
                break;
            default:
                break;
        }
    }

    /**
     * Offers the channels listed on the mission. Picking one dismisses the dialog and starts the
     * share; copying only records a stat event.
     */
    private void showShareDialog() {
        new MissionShareDialog.Builder(TaskDetailActivity.this)
                .setContent(missionDetail.getShareContent())
                .setShareSelectCallback(new MissionShareDialog.OnShareSelectCallback() {
                    @Override
                    public void onShareSelected(Dialog dialog, int shareMedia) {
                        dialog.dismiss();
                        startShare(shareMedia);
                    }
                }).setCopyCallback(new MissionShareDialog.OnCopyCallback() {
            @Override
            public void onCopy() {
                StatUtil.recordEvent("10015");
            }
        }).setShareTypes(missionDetail.getShareChannels()).build().show();
    }

    private void startShare(int shareMedia) {
        this.shareChannel = shareMedia;
        // Share action 1 sends title, text, image URL and link through ShareUtils; any other
        // action shares a generated card image.
        if (1 == missionDetail.getShareAction()) {
            ShareUtils.share(TaskDetailActivity.this, shareMedia, missionDetail.getShareTitle(), missionDetail.getShareContent(),
                    missionDetail.getShareImage(), missionDetail.getShareUrl(), shareCallback);
        } else {  // 图片分享
            // A card cached for the same detail content is reused. Otherwise the loading dialog is
            // shown and the card is built from a freshly downloaded background.
            File shareImg = getShareCacheFile();
            if (shareImg.exists() && !shareImg.isDirectory()) {
                shareFile(shareImg);
            } else {
                setLoadingVisible(LoadingUiType.DIALOGTOAST, true);
                downloadShareImage();
            }
        }
    }

    /**
     * On success, builds a 400x400 black QR code of the share URL and passes both bitmaps to
     * prepareShareImage. On cancel or failure, channel 0 (the on-screen preview from reloadData)
     * shows the error state, while a real share clears the loading dialog and shows a toast.
     */
    private void downloadShareImage() {
        QcsImageLoader.getInstance().loadImage(missionDetail.getShareImage(), false, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
                final Bitmap qrcodeBm = QRCodeUtil.createColorQRCode(missionDetail.getShareUrl(),
                        400, 400, Color.BLACK, null);
                prepareShareImage(loadedImage, qrcodeBm);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (shareChannel == 0) {
                    onTakePhotoOrAlbum();
                } else {
                    clearLoading(LoadingUiType.DIALOGTOAST);
                    showToastShort(R.string.download_image_cancel_tips);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, String failReason) {
                if (shareChannel == 0) {
                    onTakePhotoOrAlbum();
                } else {
                    clearLoading(LoadingUiType.DIALOGTOAST);
                    showToastShort(R.string.download_image_fail_tips);
                }
            }
        });
    }

    private void prepareShareImage(final Bitmap bgBm, final Bitmap qrcodeBm) {
        // The card shows the user's name, so missing user info ends the flow with a toast.
        PersonalDataBean pdb = UserInfoManager.getInstance().getUserInfo();
        if (pdb == null) {
            clearLoading(LoadingUiType.DIALOGTOAST);
            showToastShort(R.string.get_personal_info_fail_tips);
        } else {
            // An empty avatar URL uses the bundled default header and builds the card at once;
            // otherwise the avatar is downloaded first. In both branches, channel 0 decodes the
            // saved file for display and any other channel shares it.
            if (TextUtils.isEmpty(pdb.getAvatar())) {
                clearLoading(LoadingUiType.DIALOGTOAST);
                Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_default_header);
                File shareImage = buildShareImage(bgBm, qrcodeBm, defaultBitmap);
                if (shareChannel == 0) {
                    contentBitmap = BitmapFactory.decodeFile(shareImage.getAbsolutePath());
                    showContentImage();
                } else {
                    shareFile(shareImage);
                }
            } else {
                QcsImageLoader.getInstance().loadImage(pdb.getAvatar(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, String failReason) {
                        if (shareChannel == 0) {
                            onTakePhotoOrAlbum();
                        } else {
                            clearLoading(LoadingUiType.DIALOGTOAST);
                            showToastShort(R.string.download_image_fail_tips);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        if (shareChannel == 0) {
                            onTakePhotoOrAlbum();
                        } else {
                            clearLoading(LoadingUiType.DIALOGTOAST);
                            showToastShort(R.string.download_image_cancel_tips);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        clearLoading(LoadingUiType.DIALOGTOAST);
                        File shareImage = buildShareImage(bgBm, qrcodeBm, loadedImage);
                        if (shareChannel == 0) {
                            contentBitmap = BitmapFactory.decodeFile(shareImage.getAbsolutePath());
                            showContentImage();
                        } else {
                            shareFile(shareImage);
                        }
                    }
                });
            }
        }
    }

    private void shareFile(File shareImage) {
        // Only channel 5 gets the share URL as its text argument; every other channel passes empty
        // text alongside the image path.
        String uri = shareChannel == 5 ? missionDetail.getShareUrl() : "";
        ShareUtils.share(TaskDetailActivity.this, shareChannel, "", uri, shareImage.getAbsolutePath(), "", shareCallback);
    }

    /**
     * Tracks whether the mission page at targetUrl failed and, once loading ends, picks between
     * the error state and clearing the indicators.
     */
    private final WebViewClient webClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            // Reset so a failure from an earlier load does not carry into this one.
            loadFailed = false;
        }


        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);

            // The close icon is shown only when there is web history to leave.
            if (loadFailed) {
                onTakePhotoOrAlbum();
            } else {
                onCameraClick();
            }
            mWebviewBackImg.setVisibility(webView.canGoBack() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
            // Only a failure of the mission page itself marks the load as failed.
            if (TextUtils.equals(request.getUrl().toString(), targetUrl)) {
                loadFailed = true;
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            if (TextUtils.equals(failingUrl, targetUrl)) {
                loadFailed = true;
            }
        }


        @Override
        public void onReceivedHttpError(
                WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (TextUtils.equals(request.getUrl().toString(), targetUrl)) {
                loadFailed = true;
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                       SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            // Unlike the other error callbacks, an SSL error marks the load failed whatever URL it
            // concerns.
            loadFailed = true;
        }
    };

    // hides all loading indicators
    private void onCameraClick() {
        try {
            clearLoading(LoadingUiType.BACKGROUND);
        } catch (Exception e) {
        }
        try {
            clearLoading(LoadingUiType.DIALOGTOAST);
        } catch (Exception e) {
        }

    }

    // hides the loading dialog and shows the background (error) state
    private void onTakePhotoOrAlbum() {
        try {
            clearLoading(LoadingUiType.DIALOGTOAST);
        } catch (Exception e) {
        }
        try {
            showLoading(LoadingUiType.BACKGROUND);
        } catch (Exception e) {
        }
    }

    /**
     * Only onResult2 reports to the server; cancel and error just show a toast.
     */
    private final ShareUtils.ShareCallback shareCallback = new ShareUtils.ShareCallback() {
        @Override
        public void onStart2() {
        }

        @Override
        public void onResult2() {
            // After a completed share the score is saved; every outcome records the same stat
            // event with a success flag.
            MissionRequest.saveMissionScore(missionDetail.getId(), new HttpEngine.CallBack() {
                @Override
                public void onSuccess(BaseBean baseBean, Object o) {

                    Bus.getEventBus().post(new TaskShareEvent());

                    // The points dialog appears only while no points have been earned on this
                    // mission; later shares get a toast.
                    if (isPointUnclaimed()) {
                        showSharePointDialog();
                    } else {
                        ToastUtils.showShortToast(TaskDetailActivity.this, R.string.share_success_tips);
                    }
                    // Adds the basic point locally so a repeat share on this screen counts as
                    // already claimed, e.g. 0 + "10" gives 10, and the next share shows the toast.
                    missionDetail.setUserTaskPoint(missionDetail.getUserTaskPoint()
                            + Long.parseLong(missionDetail.getBasicPoint()));
                    StatUtil.recordEventWithParams("10016",
                            ShareUtils.buildStatsParams(shareChannel, true));
                }

                @Override
                public void onFailure(BaseBean failureBean) {
                    StatUtil.recordEventWithParams("10016",
                            ShareUtils.buildStatsParams(shareChannel, false));
                }

                @Override
                public void onError(Exception e) {
                    StatUtil.recordEventWithParams("10016",
                            ShareUtils.buildStatsParams(shareChannel, false));
                }
            });
        }

        @Override
        public void onError2(Throwable throwable) {
            ToastUtils.showShortToast(TaskDetailActivity.this, R.string.share_fail_tips);
        }

        @Override
        public void onCancel() {
            ToastUtils.showShortToast(TaskDetailActivity.this, R.string.share_cancel_tips);
        }
    };

    @Override
    protected void handleRightClick() {
        finish();
    }

    @Override
    protected void handleLeftClick() {

    }

    /**
     * 重新加载数据
     */
    @Override
    protected void reloadData() {
        // hide content before load complete.
        ((View) mRuleV.getParent()).setVisibility(View.GONE);
        // The loading dialog covers the request. The success branch clears it itself in web mode
        // or when a cached card is used; the download path clears it later.
        setLoadingVisible(LoadingUiType.DIALOGTOAST, true);
        MissionRequest.loadMissionDetail(missionId, new HttpEngine.CallBack<MissionDetailBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, MissionDetailBean taskDetailBean) {
                // Stored before any other step, since the share, rule and cache-file code all read
                // it.
                missionDetail = taskDetailBean;
                ((View) mRuleV.getParent()).setVisibility(View.VISIBLE);

                mShareScoreTv.setText(getString(R.string.task_share_score_format, taskDetailBean.getBasicPoint()));

                View contentFl = ButterKnife.findById(TaskDetailActivity.this, R.id.content_fl);
                // The server's share action decides the mode; any value other than 3 means web
                // mode.
                if (3 != missionDetail.getShareAction()) {
                    mImageFrame.setVisibility(View.GONE);
                    mWebviewLl.setVisibility(View.VISIBLE);
                    mWebview.setWebViewClient(webClient);
                    contentFl.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                            R.color.bg_home, null));
                    tvTitle.setText(taskDetailBean.getTitle());

                    // targetUrl is set before loadUrl so the error callbacks for this load compare
                    // against it.
                    targetUrl = taskDetailBean.getShareUrl();
                    mWebview.loadUrl(taskDetailBean.getShareUrl());
                    // Indicators are cleared right after the load starts; onPageFinished later
                    // clears them again or shows the error state.
                    onCameraClick();
                } else {
                    mImageFrame.setVisibility(View.VISIBLE);
                    mWebviewLl.setVisibility(View.GONE);
                    contentFl.setBackgroundColor(Color.WHITE);

                    // A cached card is decoded and shown at once. Otherwise it is downloaded and
                    // built, and with shareChannel still at 0 the result is shown on screen.
                    if (isShareImageCached()) {
                        contentBitmap = BitmapFactory.decodeFile(getShareCacheFile().getAbsolutePath());
                        showContentImage();
                        onCameraClick();
                    } else {
                        downloadShareImage();
                    }
                }
            }

            @Override
            public void onFailure(BaseBean baseBean) {
                // Both failure and error fall back to the background error state.
                onTakePhotoOrAlbum();
            }

            @Override
            public void onError(Exception e) {
                onTakePhotoOrAlbum();
            }
        });
    }

    /**
     * Sizes the image view by aspect ratio. Example with a 1080x1920 parent: a 1000x3000 card
     * (ratio 3 > 1.78) gets height 1080*3000/1000 = 3240 and FIT_XY, so it scrolls at full width.
     * A 1000x1000 card (ratio 1) gets the parent height minus the bottom bar and FIT_CENTER.
     */
    private void showContentImage() {
        View parentView = (View) mImageFrame.getParent();
        ViewGroup.LayoutParams lp = mContentImg.getLayoutParams();
        // Float division, so ratios like 1.78 are not truncated to 1.
        if (contentBitmap.getHeight() * 1.0f / contentBitmap.getWidth()
                > parentView.getMeasuredHeight() * 1.0f / parentView.getMeasuredWidth()) {
            // Multiplying before dividing keeps integer precision in the scaled height.
            lp.height = parentView.getMeasuredWidth() * contentBitmap.getHeight() / contentBitmap.getWidth();
            mContentImg.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            lp.height = parentView.getMeasuredHeight() - getResources().getDimensionPixelSize(R.dimen.task_detail_bottom_height);
            mContentImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        mContentImg.setLayoutParams(lp);
        mContentImg.setImageBitmap(contentBitmap);
    }

    /**
     * True only when a regular file exists under the name built from the current detail.
     */
    private boolean isShareImageCached() {
        File shareImg = getShareCacheFile();
        return shareImg.exists() && !shareImg.isDirectory();
    }

    /**
     * Picks the display name, draws the card, writes it to the cache file and recycles the input
     * bitmaps, so callers must not use them afterwards.
     */
    private File buildShareImage(Bitmap bgBitmap, Bitmap qrcodeBitmap, Bitmap avatarBitmap) {
        PersonalDataBean pdb = UserInfoManager.getInstance().getUserInfo();
        // Nickname is preferred; the real name is used when the nickname is empty.
        String name = TextUtils.isEmpty(pdb.getNick_name()) ? pdb.getReal_name() : pdb.getNick_name();
        Bitmap circleAvatar = BitmapUtils.toCircleBitmap(avatarBitmap);
        Bitmap cardBitmap = BitmapUtils.createCouponCard(bgBitmap, circleAvatar, qrcodeBitmap,
                name,
                missionDetail.getShareImgContent(),
                missionDetail.getShareQrcodeContent(), missionDetail.isShowQrCode());

        File shareImage = getShareCacheFile();
        BitmapUtils.saveBitmapToFile(cardBitmap, shareImage);

        // Once saved, the bitmaps are released; the on-screen path decodes the file again to show
        // it.
        cardBitmap.recycle();
        bgBitmap.recycle();
        qrcodeBitmap.recycle();
        avatarBitmap.recycle();
        avatarBitmap.recycle();
        circleAvatar.recycle();

        return shareImage;
    }


    /**
     * Lives in the external cache dir. The name hashes the Gson JSON of the whole detail, so any
     * changed field yields a new name and an old card is not reused. Needs missionDetail to be
     * loaded.
     */
    private File getShareCacheFile() {
        return new File(getExternalCacheDir(),
                String.format(Locale.getDefault(),
                        missionDetailKeyFormat,
                        missionDetail.getId(), new Gson().toJson(missionDetail).hashCode()));
    }

    /**
     * True when no detail is loaded or the user's task point is 0.
     */
    private boolean isPointUnclaimed() {
        return missionDetail == null || missionDetail.getUserTaskPoint() == 0;
    }

    //显示领分界面
    private void showSharePointDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share_success, null, false);
        final Dialog dialog = new Dialog(this, R.style.FullDialogTheme);
        dialog.setContentView(view);
        // Fills the HTML string resource with the basic point, or with null if no detail is
        // loaded.
        String text = getString(R.string.share_success_point, (missionDetail != null) ? missionDetail.getBasicPoint() : null);
        ((TextView) view.findViewById(R.id.tv_point)).setText(Html.fromHtml(text));
        // A tap anywhere on the dialog content closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);

        // Closes the dialog after 3000 ms; the isShowing check skips it if the user already closed
        // it.
        mWebview.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        }, 3000);

        dialog.show();
    }
}
