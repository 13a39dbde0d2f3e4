/*
 * Screen where the user builds a product poster from a title, a content photo, a goods title and
 * description, and a corner icon, next to their name, store line, avatar and homepage QR code
 * taken from UserInfoManager. Clicks go through onClick to dialogs, and the dialog callbacks
 * implemented here update the views plus contentUrl, contentFilePath and selectedIconUrl. Download
 * and share read the current view texts and a snapshot of the content image into a
 * GeneratePosterHelper thread. That thread fetches the avatar and icon, builds and saves the
 * bitmap, and then posts the result back through a Handler. There, a callback shows toasts, starts
 * a media scan or hands the file to ShareUtils.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.biz.FileDownloader;
import com.lorrevo.mobile.bahelper.cache.UserInfoManager;
import com.lorrevo.mobile.bahelper.common.adapter.BasePagerAdapter;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseActivity;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoader;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoaderOption;
import com.lorrevo.mobile.bahelper.common.request.loadingmanager.LoadingUiType;
import com.lorrevo.mobile.bahelper.data.event.PersonalDataUpdateEvent;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;
import com.lorrevo.mobile.bahelper.datamodellib.personal.PersonalDataBean;
import com.lorrevo.mobile.bahelper.datamodellib.poster.PosterIconDataBean;
import com.lorrevo.mobile.bahelper.datamodellib.poster.PosterRequest;
import com.lorrevo.mobile.bahelper.ui.activity.personal.HeadPortraitTailorActivity;
import com.lorrevo.mobile.bahelper.ui.dialog.MissionShareDialog;
import com.lorrevo.mobile.bahelper.ui.dialog.PosterChooseGoodsPhotoDialog;
import com.lorrevo.mobile.bahelper.ui.dialog.PosterGoodsInfoDialog;
import com.lorrevo.mobile.bahelper.ui.dialog.PosterTitleDialog;
import com.lorrevo.mobile.bahelper.ui.widgets.PosterAddContentDialog;
import com.lorrevo.mobile.bahelper.ui.widgets.PosterIconSelector;
import com.lorrevo.mobile.bahelper.ui.widgets.WSImageView;
import com.lorrevo.mobile.bahelper.utils.BitmapUtils;
import com.lorrevo.mobile.bahelper.utils.ImageUtils;
import com.lorrevo.mobile.bahelper.utils.QRCodeUtil;
import com.lorrevo.mobile.bahelper.utils.ShareUtils;
import com.lorrevo.mobile.bahelper.utils.UIUtils;
import com.lorrevo.mobile.bahelper.utils.WSSettingUtils;
import com.lorrevo.mobile.bahelper.widget.CommonAlertDialog;
import com.lorrevo.mobile.bahelper.widget.ViewTreeObserverUtils;
import com.lorrevo.mobile.social.StatUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as listener for five dialog or widget types, so similar callbacks (onConfirm, onCancel)
 * appear as overloads told apart only by their parameter lists.
 */
public class PosterGenerateActivity extends BaseActivity
        implements PosterChooseGoodsPhotoDialog.OnGoodsPhotoSelectListener, PosterGoodsInfoDialog.OnGoodsInfoListener, PosterTitleDialog.OnTitleListener, PosterAddContentDialog.OnContentAddListener, PosterIconSelector.OnPosterIconSelectListener {
    private static final int REQUEST_CODE_TAILOR = 183;
    private static final int REQUEST_CODE_ICON_LIST = 190;
    private static final int REQUEST_CODE_ICON_PICK = 191;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.add_desc_img)
    ImageView addDescImg;
    @BindView(R.id.goods_title_tv)
    TextView goodsTitleTv;
    @BindView(R.id.goods_desc_tv)
    TextView goodsDescTv;
    @BindView(R.id.header_img)
    WSImageView headerImg;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.info_desc_tv)
    TextView infoDescTv;
    @BindView(R.id.qrcode_img)
    ImageView qrcodeImg;
    @BindView(R.id.content_fl)
    FrameLayout contentFl;
    @BindView(R.id.icon_img)
    WSImageView mIconImg;

    @BindView(R.id.content_img)
    WSImageView contentImg;
    @BindView(R.id.add_content_image_v)
    View mAddContentV;
    /**
     * Null until loadIconList succeeds; when filled, index 0 is the string form of the
     * poster_no_icon resource id, followed by the server's icon URLs.
     */
    private List<String> iconUrls = null;
    /**
     * Either that "no icon" resource-id string or a downloaded icon URL; set to the sentinel in
     * initData.
     */
    private String selectedIconUrl = null;
    /**
     * Remote content photo; onPhotoConfirmed and setLocalContent each null the other field, so at
     * most one of contentUrl and contentFilePath is non-null, and either one means the poster has
     * content.
     */
    private String contentUrl = null;
    /**
     * Local cropped image file used as content when the photo came from the camera or album.
     */
    private String contentFilePath = null;


    /**
     * Starts the screen without the new-task flag.
     */
    public static void start3(Context context) {
        startNewTask(context, false);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed when the caller is not an Activity context, for example an
     * application or service context.
     */
    public static void startNewTask(Context context, boolean newTask) {
        Intent intent = new Intent(context, PosterGenerateActivity.class);
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_poster_generate;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    /**
     * Redraws the user block whenever personal data changes elsewhere.
     */
    @Subscribe
    public void onEvent(PersonalDataUpdateEvent event) {
        PersonalDataBean userInfo = UserInfoManager.getInstance().getUserInfo();
        fillUserInfo(userInfo);
    }

    @Override
    protected void initViews() {
        //布局完成后，内容区高度取父容器的测量高度
        ViewTreeObserverUtils.addOnGlobalLayoutListener(contentFl, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentFl.getLayoutParams();
                // The parent's measured height is only valid after a layout pass, which is why
                // this runs inside the global layout callback rather than directly in initViews.
                layoutParams.height = ((View) contentFl.getParent()).getMeasuredHeight();
                contentFl.setLayoutParams(layoutParams);

                // May return null; fillUserInfo then leaves the user block untouched.
                PersonalDataBean userInfo = UserInfoManager.getInstance().getUserInfoOrLoad(true);
                fillUserInfo(userInfo);
                // Shows the "add icon" placeholder until an icon is chosen.
                mIconImg.setActualImageResource(R.drawable.poster_add_icon_icon);
            }

        });
    }

    private void fillUserInfo(PersonalDataBean userInfo) {
        if (userInfo != null) {
            // The nick name wins; the real name is used only when the nick name is null or empty.
            String name = TextUtils.isEmpty(userInfo.getNick_name()) ? userInfo.getReal_name() : userInfo.getNick_name();
            nameTv.setText(name);
            String infoDesc = getString(R.string.poster_store_tips_format, userInfo.getStore_name());
            infoDescTv.setText(infoDesc);
            QcsImageLoader.getInstance().display(userInfo.getAvatar(), headerImg, QcsImageLoaderOption.createOptions(R.drawable.ic_default_header, R.drawable.ic_default_header, R.drawable.ic_default_header));
            // The QR code encodes the user's homepage at 400x400 for on-screen display; the saved
            // poster regenerates it at 440x440.
            Bitmap bitmap = QRCodeUtil.createQRCodeWithLogo(userInfo.getHomepage(), 400, 400, null);
            qrcodeImg.setImageBitmap(bitmap);
        }
    }

    @OnClick({R.id.back_img, R.id.title_tv, R.id.add_desc_img, R.id.goods_title_tv, R.id.goods_desc_tv, R.id.icon_img, R.id.add_content_image_v, R.id.download_poster_tv, R.id.share_ll, R.id.content_img})
    public void onClick(View view) {
        // The goods image, goods title and goods description all open the same dialog. The back
        // image goes through handleRightClick so unsaved input triggers a confirmation.
        int i = view.getId();
        switch (i) {
            case R.id.back_img:
                handleRightClick();
                break;
            case R.id.title_tv:
                showTitleDialog();
                break;
            case R.id.add_desc_img:
            case R.id.goods_title_tv:
            case R.id.goods_desc_tv:
                showGoodsInfoDialog();
                break;
            case R.id.icon_img:
                showIconSelector();
                break;
            case R.id.add_content_image_v:
                showAddContentDialog();
                break;
            case R.id.content_img:
                //已有内容时点击内容图可重新选择
                if (mAddContentV.getVisibility() == View.GONE) {
                    showAddContentDialog();
                }
                break;
            case R.id.download_poster_tv:
                //判断是否有海报内容
                if (contentFilePath == null && contentUrl == null) {
                    showToastShort(R.string.no_poster_content_tips);
                } else {
                    savePoster();
                }
                break;
            case R.id.share_ll:

                // The share-click stat is recorded before the content check, so it counts taps
                // even when the toast blocks sharing.
                StatUtil.recordEvent("10047");//海报生成器分享点击
                //判断是否有海报内容
                if (contentFilePath == null && contentUrl == null) {
                    showToastShort(R.string.no_poster_content_tips);
                } else {
                    showShareDialog();
                }
                break;
        }
    }

    /**
     * Copy and tips options are hidden. The chosen share type goes to generateAndShare and the
     * dialog closes at once, while generation continues on the background thread.
     */
    private void showShareDialog() {
        MissionShareDialog shareDialog = new MissionShareDialog.Builder(this)
                .setShowCopy(false).setShowTips(false)
                .setShareSelectCallback(new MissionShareDialog.OnShareSelectCallback() {
                    @Override
                    public void onShareSelected(Dialog dialog, int type) {
                        generateAndShare(type);
                        dialog.dismiss();
                    }
                })
                .build();
        shareDialog.show();
    }

    private void generateAndShare(final int shareType) {
        // The output goes to the external cache, named only by the current millisecond with no
        // extension; it serves as a temporary file for the share call.
        final File outputFile = new File(getExternalCacheDir(), String.valueOf(System.currentTimeMillis()));
        setLoadingVisible(LoadingUiType.DIALOGTOAST, true);
        // The callback runs on the main thread because the helper's Handler is created there, so
        // toasts and ShareUtils can touch the UI directly.
        GeneratePosterHelper helper = new GeneratePosterHelper(outputFile, new GenerateResultCallback() {
            @Override
            void onResult(String error) {
                // An empty or null error means the helper saved a non-empty file; otherwise the
                // helper's message is shown as is.
                if (!TextUtils.isEmpty(error)) {
                    showToastLong(error);
                } else {
                    ShareUtils.share(PosterGenerateActivity.this, shareType, "", "", outputFile.getAbsolutePath(), "",
                            new ShareUtils.ShareCallback() {
                                @Override
                                public void onStart2() {

                                }

                                @Override
                                public void onResult2() {
                                    showToastShort(R.string.share_success_tips);
                                    // The same event id is used for success and failure, with the
                                    // outcome carried in the params built from shareType.
                                    StatUtil.recordEventWithParams("10048", ShareUtils.buildStatsParams(shareType, true));//海报生成器分享成功/失败
                                }

                                @Override
                                public void onError2(Throwable e) {
                                    showToastShort(R.string.share_fail_tips);
                                    StatUtil.recordEventWithParams("10048", ShareUtils.buildStatsParams(shareType, false));//海报生成器分享成功/失败
                                }

                                @Override
                                public void onCancel() {
                                    showToastShort(R.string.share_cancel_tips);
                                    StatUtil.recordEventWithParams("10048", ShareUtils.buildStatsParams(shareType, false));//海报生成器分享成功/失败
                                }
                            });
                }
                // Runs on both the error and success paths so the loading dialog always closes
                // once generation ends.
                clearLoading(LoadingUiType.DIALOGTOAST);
            }
        });
        helper.start();
    }

    private void savePoster() {
        // Posters are kept in a "BAAssistant" folder at the root of external storage, created if
        // missing.
        File dir = new File(Environment.getExternalStorageDirectory(), "BAAssistant");
        if ((dir.exists() && dir.isDirectory()) || dir.mkdirs()) {

        }
        // File names use the current millisecond plus ".png", for example 1500000000000.png, so
        // repeated saves never overwrite each other.
        final File outputFile = new File(dir, System.currentTimeMillis() + ".png");
        setLoadingVisible(LoadingUiType.DIALOGTOAST, true);
        GeneratePosterHelper helper = new GeneratePosterHelper(outputFile, new GenerateResultCallback() {
            @Override
            void onResult(String error) {
                if (!TextUtils.isEmpty(error)) {
                    showToastShort(R.string.fail_to_save_poster);
                } else {
                    showToastShort(R.string.save_poster_success);
                }
                // The media scanner broadcast asks the system to index the new file so it can
                // appear in the gallery.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputFile)));
                clearLoading(LoadingUiType.DIALOGTOAST);
            }
        });
        helper.start();
    }

    private void showAddContentDialog() {
        PosterAddContentDialog contentDialog = new PosterAddContentDialog(this);
        contentDialog.setOnContentAddListener(this);
        contentDialog.show();
    }

    private void showGoodsInfoDialog() {
        // The dialog is prefilled with the current trimmed texts, falling back to empty strings
        // when a TextView has no text.
        String title = goodsTitleTv.getText() == null ? "" : goodsTitleTv.getText().toString().trim();
        String desc = goodsDescTv.getText() == null ? "" : goodsDescTv.getText().toString().trim();
        PosterGoodsInfoDialog dialog = (PosterGoodsInfoDialog) new PosterGoodsInfoDialog.Builder(this)
                .setDesc(desc)
                .setTitle(title)
                .setListener(this)
                .create();
        dialog.show();
    }

    private void showTitleDialog() {
        String title = mTitleTv.getText() == null ? "" : mTitleTv.getText().toString().trim();
        PosterTitleDialog dialog = (PosterTitleDialog) new PosterTitleDialog.Builder(this)
                .setTitle(title)
                .setListener(this)
                .build();
        dialog.show();
    }

    /**
     * When the list is empty, it loads the list and calls itself again from the callback. The
     * retry recurses only when the list is now non-empty, so a failed load ends with a toast
     * rather than a loop.
     */
    private void showIconSelector() {
        if (iconUrls == null || iconUrls.size() <= 0) {
            loadIconList(new Runnable() {
                @Override
                public void run() {
                    // The load is asynchronous, so the activity may be finishing by the time it
                    // returns; no dialog or toast is shown then.
                    if (!isFinishing()) {
                        if (iconUrls == null || iconUrls.size() == 0) {
                            showToastShort(R.string.get_icon_list_fail_tips);
                        } else {
                            showIconSelector();
                        }
                    }

                }
            });
        } else {
            // The current selection is passed in so the selector can highlight it; its preview,
            // confirm and cancel callbacks come back to the onSelectionChanged, onConfirm and
            // onCancel overloads below.
            PosterIconSelector selector = (PosterIconSelector) new PosterIconSelector.Builder(this)
                    .setItems(iconUrls)
                    .setListener(this)
                    .setSelected(selectedIconUrl)
                    .build();
            selector.show();
        }
    }

    /**
     * onDone runs after success, failure and error alike, so the caller always gets a chance to
     * react. A success with no icon list leaves iconUrls as it was.
     */
    private void loadIconList(final Runnable onDone) {
        PosterRequest.loadPosterIcons(new HttpEngine.CallBack<PosterIconDataBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, PosterIconDataBean posterIconDataBean) {
                if (posterIconDataBean != null && posterIconDataBean.getIconList() != null) {
                    //增加一个不使用角标的数据
                    iconUrls = new ArrayList<>(posterIconDataBean.getIconList().size() + 1);
                    iconUrls.add(String.valueOf(R.drawable.poster_no_icon));
                    iconUrls.addAll(posterIconDataBean.getIconList());
                }
                if (onDone != null) {
                    onDone.run();
                }
            }

            @Override
            public void onFailure(BaseBean baseBean) {
                if (onDone != null) {
                    onDone.run();
                }
            }

            @Override
            public void onError(Exception e) {
                if (onDone != null) {
                    onDone.run();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starting from the "no icon" sentinel lets the selector show that entry as chosen and
        // lets handleRightClick treat it as untouched.
        selectedIconUrl = String.valueOf(R.drawable.poster_no_icon);
        showGuideIfFirstEnter();
    }

    @Override
    protected void handleRightClick() {
        // The screen closes at once only when the title, both content fields, the goods title and
        // description are all empty and the icon is empty or the sentinel; anything else asks for
        // confirmation first.
        if (TextUtils.isEmpty(mTitleTv.getText().toString().trim())
                && TextUtils.isEmpty(contentFilePath)
                && TextUtils.isEmpty(contentUrl)
                && TextUtils.isEmpty(goodsTitleTv.getText().toString().trim())
                && TextUtils.isEmpty(goodsDescTv.getText().toString().trim())
                && (TextUtils.isEmpty(selectedIconUrl) || String.valueOf(R.drawable.poster_no_icon).equals(selectedIconUrl))) {
            finish();
        } else {
            new CommonAlertDialog.Builder(this)
                    .setMessage("确认要返回上一页吗？").addFirstButton(R.string.common_cancel, null).addButton(R.string.setting_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).create().show();
        }
    }

    @Override
    protected void handleLeftClick() {

    }

    @Override
    protected void reloadData() {

    }

    /**
     * Icon selector confirm: stores the choice and shows it. A sentinel value goes to the image
     * loader unchanged.
     */
    @Override
    public void onConfirm(Dialog dlg, String iconUrl) {
        selectedIconUrl = iconUrl;
        QcsImageLoader.getInstance().display(selectedIconUrl, mIconImg, QcsImageLoaderOption.createOptions(0, 0, 0));
    }

    /**
     * Preview only: updates the image without touching selectedIconUrl, so a cancel can restore
     * the last confirmed icon.
     */
    @Override
    public void onSelectionChanged(Dialog dlg, String iconUrl) {
        QcsImageLoader.getInstance().display(iconUrl, mIconImg, QcsImageLoaderOption.createOptions(0, 0, 0));
    }

    @Override
    public void onCancel(Dialog dlg) {
        // Cancelling the selector reapplies the stored selection, undoing any preview shown by
        // onSelectionChanged.
        onConfirm((Dialog) null, selectedIconUrl);
    }

    @Override
    public void onTitleConfirmed(String title) {
        mTitleTv.setText(title);
        if (!TextUtils.isEmpty(title)) {
            // A non-empty title gets the title icon; an empty one returns to the "add title" icon,
            // which keeps the field tappable-looking.
            mTitleTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.poster_title_left_icon, 0, 0, 0);
        } else {
            mTitleTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.poster_add_title_icon, 0, 0, 0);
        }
    }

    /**
     * Goods info confirm: fetches add_desc_img by id and sets its width to 0 when either text is
     * set, which hides it without removing it. When both texts are empty, it restores the
     * dimen-based size.
     */
    @Override
    public void onConfirm(String title, String desc) {
        ImageView imageView = ButterKnife.findById(this, R.id.add_desc_img);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(desc)) {
            layoutParams.width = 0;
        } else {
            layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.add_goods_info_img_size);
        }
        imageView.setLayoutParams(layoutParams);
        goodsTitleTv.setText(title);
        goodsDescTv.setText(desc);

    }

    @Override
    public void onCancel() {
    }

    /**
     * Opens the goods photo chooser with this activity as its listener.
     */
    @Override
    public void onCameraClick() {
        PosterChooseGoodsPhotoDialog photoDialog = new PosterChooseGoodsPhotoDialog(this);
        photoDialog.setOnGoodsPhotoSelectListener(this);
        photoDialog.show();
    }

    @Override
    public void onTakePhotoOrAlbum() {
        // Requests a single image; the selected path arrives in onImagesSelected.
        pickImages(1);
    }

    @Override
    protected void onImagesSelected(@NonNull List<String> paths) {
        // Only the first path is used, since one image was requested; it is sent to
        // HeadPortraitTailorActivity for cropping.
        HeadPortraitTailorActivity.start(this, paths.get(0));
    }

    @Override
    public void onPhotoConfirmed(String photo) {
        // Choosing a remote photo drops any local file so contentUrl becomes the only content
        // source.
        contentFilePath = null;
        contentUrl = photo;
        mAddContentV.setVisibility(View.GONE);
        QcsImageLoader.getInstance().display(contentUrl, contentImg, QcsImageLoaderOption.createOptions(0, 0, 0));
    }

    /**
     * Preview only: shows the photo but does not store it, so onCancel3 can roll back to the
     * stored content.
     */
    @Override
    public void onPhotoChanged(String photo) {
        mAddContentV.setVisibility(View.GONE);
        QcsImageLoader.getInstance().display(photo, contentImg, QcsImageLoaderOption.createOptions(0, 0, 0));
    }

    /**
     * Restores what was shown before the preview. With no stored content, the placeholder returns
     * and the image is cleared by loading an empty URI. Otherwise the stored URL or local file is
     * shown again.
     */
    @Override
    public void onCancel3() {
        if (TextUtils.isEmpty(contentFilePath) && TextUtils.isEmpty(contentUrl)) {
            mAddContentV.setVisibility(View.VISIBLE);
            QcsImageLoader.getInstance().display("", contentImg, QcsImageLoaderOption.createOptions(0, 0, 0));
        } else if (!TextUtils.isEmpty(contentUrl)) {
            onPhotoConfirmed(contentUrl);
        } else {
            setLocalContent(contentFilePath);
        }
    }

    private void setLocalContent(String filePath) {
        contentUrl = null;
        contentFilePath = filePath;
        mAddContentV.setVisibility(View.GONE);
        // Decodes at roughly the view's measured size, so a large camera photo is not loaded at
        // full resolution.
        contentImg.setImageBitmap(ImageUtils.decodeSampledBitmap(contentFilePath, contentImg.getMeasuredWidth(), contentImg.getMeasuredHeight()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with request code 2 carry cropped image bytes under "dataTailorImage". These are
        // written to a PNG in the external cache, and that file becomes the local content. Other
        // request codes go to the base class.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                byte[] imageBytes = data.getByteArrayExtra("dataTailorImage");
                Bitmap bitmapHeader = UIUtils.getInstance().decodeBytes(imageBytes);
                File outputFile = new File(getExternalCacheDir(), System.currentTimeMillis() + ".png");
                BitmapUtils.saveBitmapToFile(bitmapHeader, outputFile);
                setLocalContent(outputFile.getAbsolutePath());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showGuideIfFirstEnter() {
        // Defaults to true, so the guide shows on the first visit and keeps showing until the user
        // taps through to the last page.
        boolean firstEnter = WSSettingUtils.getBoolean2("poster_first_enter_key", true);
        if (firstEnter) {
            final ViewGroup contentContainer = (ViewGroup) contentFl.getParent();
            final ViewPager pager = new ViewPager(this);
            pager.setBackgroundColor(Color.BLACK);
            // The pager is added on top of the content container at full size with a black
            // background, covering the editor while the guide is active.
            contentContainer.addView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            List<Integer> imgs = Arrays.asList(R.drawable.poster_guide_png_1
                    , R.drawable.poster_guide_png_2
                    , R.drawable.poster_guide_png_3
                    , R.drawable.poster_guide_png_4
            );
            pager.setAdapter(new BasePagerAdapter<Integer>(this, imgs) {
                @Override
                protected void bindView(ViewGroup parent, View itemView, final int position) {
                    ImageView imageView = (ImageView) itemView;
                    imageView.setImageResource(items.get(position));
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With four guide images, taps on positions 0 to 2 advance one page. A
                            // tap on position 3 removes the pager and clears the flag.
                            if (position == items.size() - 1) {
                                contentContainer.removeView(pager);
                                WSSettingUtils.setBoolean("poster_first_enter_key", false);
                            } else {
                                pager.setCurrentItem(position + 1);
                            }
                        }
                    });
                }

                @Override
                protected View createView() {
                    ImageView imageView = new WSImageView(PosterGenerateActivity.this);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    return imageView;
                }
            });
        }
    }

    /**
     * A Runnable that carries the error in a field set just before posting; run() hands it to
     * onResult on the Handler's thread. A null or empty error means success.
     */
    abstract class GenerateResultCallback implements Runnable {
        String error;

        @Override
        public void run() {
            onResult(error);
        }

        abstract void onResult(String error);
    }

    /**
     * Constructed on the main thread, it reads view texts, snapshots the content image and creates
     * a Handler on the current looper. run() then does downloads, encoding and file writes on the
     * worker thread and reports once through notifyResult.
     */
    private class GeneratePosterHelper extends Thread {
        final GenerateResultCallback callback;
        File outputFile;
        String titleText;
        String goodsTitleText;
        String goodsDescText;
        String qrcodeTips;
        String nameText;
        String infoText;
        Bitmap titleIconBitmap;
        Bitmap contentBitmap;
        Bitmap logoBitmap;
        Bitmap avatarBitmap;
        Bitmap iconBitmap;
        Bitmap qrcodeBitmap;
        Handler handler;

        public GeneratePosterHelper(File outputFile, GenerateResultCallback callback) {
            this.outputFile = outputFile;
            titleText = mTitleTv.getText().toString();
            goodsTitleText = goodsTitleTv.getText().toString();
            goodsDescText = goodsDescTv.getText().toString();
            qrcodeTips = getString(R.string.poster_qrcode_tips);
            nameText = PosterGenerateActivity.this.nameTv.getText().toString();
            infoText = infoDescTv.getText().toString();
            this.callback = callback;
            titleIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.poster_title_left_icon);
            // The drawing cache is enabled just long enough to take a bitmap of what contentImg
            // currently shows, then disabled again.
            contentImg.setDrawingCacheEnabled(true);
            contentImg.buildDrawingCache();
            contentBitmap = Bitmap.createBitmap(contentImg.getDrawingCache());
            contentImg.setDrawingCacheEnabled(false);
            logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.poster_result_lorrevo);
            // new Handler() binds to the constructing thread's looper; both callers build the
            // helper from UI callbacks, so results are delivered on the main thread.
            handler = new Handler();

        }

        @Override
        public void run() {
            String url;
            // The avatar is cached under the URL's hashCode as file name; a failed download aborts
            // the whole poster with an error message. Without an avatar URL, the default header
            // drawable is used, cropped to a circle.
            if (UserInfoManager.getInstance().getUserInfoOrLoad(false) != null
                    && !TextUtils.isEmpty(url = UserInfoManager.getInstance().getUserInfoOrLoad(false).getAvatar())) {
                File headerFile = new File(getCacheDir(), String.valueOf(url.hashCode()));
                if (!FileDownloader.tryDownloadFile(url, headerFile, false)) {
                    notifyResult("下载头像失败，请重试");
                    return;
                }
                avatarBitmap = BitmapUtils.toCircleBitmap(BitmapFactory.decodeFile(headerFile.getAbsolutePath()));
            } else {
                avatarBitmap = BitmapUtils.toCircleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_default_header));
            }
            // Only values starting with "http" (any case) are downloaded. The resource-id sentinel
            // never matches, so iconBitmap stays null and the poster is drawn without a corner
            // icon.
            if (!TextUtils.isEmpty(selectedIconUrl) && selectedIconUrl.toLowerCase().startsWith("http")) {
                File iconFile = new File(getCacheDir(), String.valueOf(selectedIconUrl.hashCode()));
                if (!FileDownloader.tryDownloadFile(selectedIconUrl, iconFile, false)) {
                    notifyResult("下载角标失败，请重试");
                    return;
                }
                iconBitmap = BitmapFactory.decodeFile(iconFile.getAbsolutePath());
            }
            // A homepage is required for the 440x440 QR code; without it generation stops with an
            // error instead of saving a poster lacking the code.
            if (UserInfoManager.getInstance().getUserInfoOrLoad(true) != null
                    && !TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().getHomepage())) {
                qrcodeBitmap = QRCodeUtil.createQRCodeWithLogo(UserInfoManager.getInstance().getUserInfo().getHomepage(), 440, 440, null);
            } else {
                notifyResult("生成二维码失败，请重试");
                return;
            }
            // The product layout is composed first, then the logo is added in a second pass.
            Bitmap result = BitmapUtils.createProductPoster(titleIconBitmap, titleText, contentBitmap, iconBitmap, goodsTitleText, goodsDescText, avatarBitmap, nameText, infoText, qrcodeBitmap, qrcodeTips);
            result = BitmapUtils.createPosterWithQrCode(result, logoBitmap);
            BitmapUtils.saveBitmapToFile(result, outputFile);
            // Success is judged by the output being a non-empty regular file, not by the save call
            // itself.
            boolean saved = outputFile.isFile() && outputFile.length() > 0;
            //release bitmap
            if (avatarBitmap != null) {
                avatarBitmap.recycle();
            }
            if (iconBitmap != null) {
                iconBitmap.recycle();
            }
            if (qrcodeBitmap != null) {
                qrcodeBitmap.recycle();
            }
            if (result != null) {
                result.recycle();
            }
            if (logoBitmap != null) {
                logoBitmap.recycle();
            }
            if (titleIconBitmap != null) {
                titleIconBitmap.recycle();
            }
            notifyResult(saved ? null : "生成海报失败，请重试");
        }

        private void notifyResult(String error) {

            // The error is stored on the callback before posting so run() on the main thread reads
            // the right value; each exit path of run() calls this once.
            if (callback != null) {
                callback.error = error;
                handler.post(callback);
            }
        }
    }
}
