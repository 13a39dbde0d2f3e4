package com.lorrevo.mobile.bahelper.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.lorrevo.log.Log;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.biz.UserCenter;
import com.lorrevo.mobile.bahelper.biz.protocol.ProtocolHandleHelper;
import com.lorrevo.mobile.bahelper.cache.BaHelperPrefs;
import com.lorrevo.mobile.bahelper.cache.UserInfoManager;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseActivity;
import com.lorrevo.mobile.bahelper.common.avtivities.WebViewActivity;
import com.lorrevo.mobile.bahelper.common.download.Downloader;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoader;
import com.lorrevo.mobile.bahelper.common.request.loadingmanager.LoadingUiType;
import com.lorrevo.mobile.bahelper.data.event.PersonalDataUpdateEvent;
import com.lorrevo.mobile.bahelper.datamodellib.constant.Constant;
import com.lorrevo.mobile.bahelper.datamodellib.message.MessageRequest;
import com.lorrevo.mobile.bahelper.datamodellib.message.MessageUnreadBean;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;
import com.lorrevo.mobile.bahelper.datamodellib.operation.OperationDataBean;
import com.lorrevo.mobile.bahelper.datamodellib.operation.OperationRequest;
import com.lorrevo.mobile.bahelper.datamodellib.personal.PersonalDataBean;
import com.lorrevo.mobile.bahelper.datamodellib.personal.PersonalRequest;
import com.lorrevo.mobile.bahelper.datamodellib.personal.Version;
import com.lorrevo.mobile.bahelper.ui.activity.personal.HeadPortraitTailorActivity;
import com.lorrevo.mobile.bahelper.ui.activity.personal.PersonalDataActivity;
import com.lorrevo.mobile.bahelper.ui.fragment.HomeActivityFragment;
import com.lorrevo.mobile.bahelper.ui.fragment.WebViewFragment;
import com.lorrevo.mobile.bahelper.ui.listener.EggShellClickListener;
import com.lorrevo.mobile.bahelper.ui.widgets.AdDialog;
import com.lorrevo.mobile.bahelper.ui.widgets.HeaderSettingDialog;
import com.lorrevo.mobile.bahelper.ui.widgets.WSImageView;
import com.lorrevo.mobile.bahelper.utils.AndroidUtils;
import com.lorrevo.mobile.bahelper.utils.NetworkUtils;
import com.lorrevo.mobile.bahelper.utils.UIUtils;
import com.lorrevo.mobile.bahelper.utils.WSSettingUtils;
import com.lorrevo.mobile.bahelper.widget.SelectImagPopupWindow;
import com.lorrevo.mobile.bahelper.widget.VersionUpdateDialog;
import com.lorrevo.mobile.social.StatUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;

/**
 * Home screen with a side drawer and a pager whose pages depend on the user type. It also handles
 * the update check, the ad dialog, the unread badge and the avatar prompt, and implements
 * HttpEngine.CallBack for the version-check result only.
 */
public class HomePageActivity extends BaseActivity implements HttpEngine.CallBack {

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.iv_header)
    WSImageView ivHeader;
    @BindView(R.id.ib_msg)
    ImageView ibMsg;

    @BindView(R.id.iv_menu_header)
    WSImageView ivMenuHeader;
    @BindView(R.id.tv_menu_name)
    TextView tvMenuName;
    @BindView(R.id.tv_menu_location)
    TextView tvMenuLocation;
    @BindView(R.id.tv_menu_person)
    TextView tvMenuPerson;
    @BindView(R.id.tv_menu_setting)
    TextView tvMenuSetting;
    @BindView(R.id.tv_menu_feedback)
    TextView tvMenuFeedback;
    @BindView(R.id.tv_unread)
    TextView tvUnread;
    @BindView(R.id.tv_menu_card)
    TextView tvCard;

    @BindView(R.id.ll_tab)
    View llTab;
    @BindView(R.id.tv_tab_activity)
    TextView tvTabActivity;
    @BindView(R.id.tv_tab_store)
    TextView tvTabStore;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private HeaderSettingDialog headerDialog;
    /**
     * Page indexes are derived from these. ACTIVITY_TAB_VALUE - 1 is 0 and STORE_TAB_VALUE + 1 is
     * 1, so the activity tab maps to page 0 and the store tab to page 1.
     */
    private static final int STORE_TAB_VALUE = 0, ACTIVITY_TAB_VALUE = 1;

    public static void start2(Activity activity) {
        Intent starter = new Intent(activity, HomePageActivity.class);
        activity.startActivity(starter);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_home_page;
    }

    @Override
    protected void initViews() {
        ButterKnife.findById(this, R.id.egg_shell_v).setOnClickListener(new EggShellClickListener());
        tvCard.setVisibility(isPrivilegedUser() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    /**
     * The pager is built first. The remaining calls start independent requests, and the version
     * check reports back through this activity's own onSuccess, onFailure and onError.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        //记录首页访问量统计
        StatUtil.recordEvent("10002");
        onCameraClick();
        showGuideIfNeeded();
        loadPersonalData();
        UserInfoManager.getInstance().fetchUserInfo();
        loadHomeDialog();//获取首页广告弹窗
        loadUnreadCount();
    }

    /**
     * Builds the pager and the tab row from getUserType(). Despite its name, this method handles
     * no camera input.
     */
    private void onCameraClick() {
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                int userType = getUserType();
                if (position == 0) {
                    // Type 2 gets the shop web page at position 0, and other types get
                    // HomeActivityFragment there. The access token is appended directly to the
                    // shop URL.
                    return userType == 2 ? WebViewFragment.newInstance(Constant.getShopIndexUrl() + UserCenter.getAccessToken()) :
                            HomeActivityFragment.newInstance();
                }
                return WebViewFragment.newInstance(Constant.getShopIndexUrl() + UserCenter.getAccessToken());
            }

            @Override
            public int getCount() {
                // Types 1 and 2 get one page and type 3 gets two, so only type 3 ever reaches
                // position 1. Any other type gets 0 pages, which leaves the pager empty.
                int count = 0;
                int userType = getUserType();
                switch (userType) {
                    case 1:
                    case 2:
                        count = 1;
                        break;
                    case 3:
                        count = 2;
                        break;
                }
                return count;
            }

        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (isPrivilegedUser()) {
                    // Page 0 marks the activity tab and page 1 marks the store tab, matching the
                    // click handling below.
                    tvTabActivity.setSelected(position == ACTIVITY_TAB_VALUE - 1);
                    tvTabStore.setSelected(position == STORE_TAB_VALUE + 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Only type 3 has a second page, so only it shows the tab row. The pager opens on page 0,
        // the activity page, so that tab starts selected.
        boolean isBa = (getUserType() == 3);
        llTab.setVisibility(isBa ? View.VISIBLE : View.GONE);
        if (isBa) {
            tvTabActivity.setSelected(true);
        }
    }

    private boolean shouldShowHeaderDialog() {
        return !BaHelperPrefs.isHeaderFlag();
    }

    private void showHeaderDialog() {
        //显示自定义头像弹窗
        if (null == headerDialog) {
            // The dialog is created once and then reused. The cast throws ClassCastException
            // unless this activity is a SelectImagWindowListener.
            headerDialog = new HeaderSettingDialog(HomePageActivity.this, R.style.CommonAlertDialogTheme);
            headerDialog.setActivity(HomePageActivity.this);
            headerDialog.setImageListener((SelectImagPopupWindow.SelectImagWindowListener) this);
        }
        headerDialog.show();
    }

    private void showGuideIfNeeded() {
        //展示首页新手引导
        if (!BaHelperPrefs.isHomeFlag()) {
            // The flag is set before launching, so the guide opens at most once.
            BaHelperPrefs.setHomeFlag(true);
            HomeGuideActivity.start(this);
        }
    }

    //检测版本更新
    private void loadPersonalData() {
        // Without a network, neither the version check nor its callbacks run, so a stored push
        // link is not consumed here.
        if (NetworkUtils.isNetworkAvailable(this)) {
            final Downloader downloader = Downloader.getInstance(this);
            // Removes the download task keyed by this app's package name, off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    downloader.deleteTask(AndroidUtils.getAppPackageName(HomePageActivity.this));
                }
            }).start();
            PersonalRequest.checkAppVersion(AndroidUtils.getAppVersionName(this),
                    AndroidUtils.getVersionCode(HomePageActivity.this), this);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(PersonalDataUpdateEvent event) {
        // The event carries nothing that is used here; the current data is read from
        // UserInfoManager.
        PersonalDataBean data = UserInfoManager.getInstance().getUserInfo();
        bindPersonalData(data);
    }

    private void bindPersonalData(PersonalDataBean data) {
        if (null != data) {
            String nick_name = data.getNick_name();
            // An empty nickname falls back to the real name.
            if (TextUtils.isEmpty(nick_name)) {
                nick_name = data.getReal_name();
            }
            tvMenuName.setText(nick_name);
            if (getUserType() == 2) {
                tvMenuLocation.setVisibility(View.GONE);
            } else {
                tvMenuLocation.setVisibility(View.VISIBLE);
                tvMenuLocation.setText(data.getStore_name());
            }
            // The flag is set before showing, so the avatar prompt appears at most once, even if
            // it is dismissed without a choice.
            if (data.isDefaultAvatar() && shouldShowHeaderDialog()) {
                BaHelperPrefs.setHeaderFlag(true);
                showHeaderDialog();
            }
            QcsImageLoader.getInstance().display(data.getAvatar(), ivHeader, QcsImageLoader.createOptions(R.drawable.ic_default_header));
            QcsImageLoader.getInstance().display(data.getAvatar(), ivMenuHeader, QcsImageLoader.createOptions(R.drawable.ic_default_header));
            syncCookies(String.valueOf(data.getId()), data.getStore_id());
        } else {
            // Null data clears the name and location and restores the default avatar in both
            // places.
            tvMenuName.setText(null);
            tvMenuLocation.setText(null);
            ivHeader.setActualImageResource(R.drawable.ic_default_header);
            ivMenuHeader.setImageResource(R.drawable.ic_default_header);
        }
    }

    private void syncCookies(String userId, String storeId) {
        // Below API 21, the sync manager must exist before cookies are synced at the end.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(this);
        }
        CookieManager instance = CookieManager.getInstance();
        String cookies = instance.getCookie("store.example");
        // A missing cookie string becomes "", which parses to an empty map.
        if (null == cookies) {
            cookies = "";
        }
        Log.d("cookies: ", cookies);
        Map<String, String> cookieMaps = parseCookies(cookies);
        // The keys keep a leading space because parseCookies splits on ";" only. For example,
        // "a=1; BA_ID=5" parses to keys "a" and " BA_ID", so this put replaces that entry instead
        // of adding a second one.
        cookieMaps.put(" BA_ID", userId);
        cookieMaps.put(" STORE_ID", storeId);
        // Every cookie for the domain is written back, not just the two IDs.
        for (String key : cookieMaps.keySet()) {
            instance.setCookie("store.example", key + "=" + cookieMaps.get(key));
        }
        // Persists the cookies: sync() below API 21, flush() from 21 on.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            instance.flush();
        }
    }

    private Map<String, String> parseCookies(String s) {
        Map<String, String> map = new HashMap<>();
        String[] kv = s.split(";");
        for (String k_v : kv) {
            // A pair without "=" or with an empty value is skipped. The value runs from the
            // first "=" to the end, so "t=a=b" stores "a=b".
            String[] split = k_v.split("=", 2);
            if (split.length > 1)
                map.put(split[0], split[1]);
        }
        return map;
    }

    private String buildCookieString(Map<String, String> cookieMap) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
            builder.append(entry.getKey()).append("=").append(entry.getValue()).append(";");
        }
        // Drops the trailing ";". An empty map gives "".
        if (builder.length() > 0)
            builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    @Override
    protected void handleRightClick() {

    }

    @Override
    protected void handleLeftClick() {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void onImagesSelected(@NonNull List<String> imagesList) {
        super.onImagesSelected(imagesList);
        // Only the first selected path is cropped; an empty list does nothing.
        if (imagesList.size() > 0) {
            String path = imagesList.get(0);
            //照相回调进行裁剪
            HeadPortraitTailorActivity.start(this, path);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 with RESULT_OK carries the cropped image bytes. These are decoded and
        // saved as PNG off the UI thread.
        if (requestCode == 2) {
            //有数据返回
            if (resultCode == Activity.RESULT_OK) {
                final byte[] imageBytes = data.getByteArrayExtra("dataTailorImage");
                setLoadingVisible(LoadingUiType.DIALOGTOAST, true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Bitmap bm = UIUtils.getInstance().decodeBytes(imageBytes);
                            UUID uuid = UUID.randomUUID();
                            long currentTimeMillis = System.currentTimeMillis();
                            // A random UUID followed by the current milliseconds, for example
                            // "<uuid>1712345678901.png", keeps file names from colliding.
                            String fileName = "" + uuid + currentTimeMillis + ".png";
                            final String savePath = UIUtils.getInstance().saveBitmapAsPng(HomePageActivity.this, bm, fileName);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The upload happens only if the avatar dialog is still open;
                                    // otherwise the saved file is not uploaded.
                                    if (null != headerDialog && headerDialog.isShowing()) {
                                        headerDialog.uploadImage(savePath);
                                    }
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    clearLoading(LoadingUiType.DIALOGTOAST);
                                    showToastShort(R.string.system_error_tips);
                                }
                            });
                        }
                    }
                }).start();

            }
        }
    }


    @Override
    public void onSuccess(BaseBean baseBean, Object object) {
        if (object instanceof Version) {
            Version bean = (Version) object;
            // When an update is offered, the dialog is shown and the pending push link stays
            // stored. Any other value consumes it.
            if (bean.getIs_update().equals("1")) {
                VersionUpdateDialog dialog = new VersionUpdateDialog(this, bean);
                dialog.show();
            } else {
                consumePendingPush();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is closed.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    private void loadUnreadCount() {
        MessageRequest.getUnreadCount(new HttpEngine.CallBack<MessageUnreadBean>() {
            @Override
            public void onSuccess(BaseBean response, MessageUnreadBean data) {
                // The isFinishing check skips UI updates after the activity has started closing.
                if (!isFinishing() && null != data) {
                    showUnreadCount(data.getTotal_count());
                }
            }

            @Override
            public void onFailure(BaseBean response) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    private void showUnreadCount(int count) {
        // A count of 0 hides the badge, and counts up to 99 are shown as digits. Anything above 99
        // shows the capped string resource.
        if (count == 0) {
            tvUnread.setVisibility(View.GONE);
        } else {
            tvUnread.setVisibility(View.VISIBLE);
            if (count > 99) {
                tvUnread.setText(R.string.unread_msg_count_max);
            } else {
                tvUnread.setText(String.valueOf(count));
            }
        }
    }

    private void loadHomeDialog() {
        OperationRequest.getOperationData(
                "baHelperHomeDialog", new HttpEngine.CallBack<OperationDataBean>() {
                    @Override
                    public void onSuccess(BaseBean response, OperationDataBean data) {
                        if (!isFinishing() && null != data) {
                            List<OperationDataBean.DatasBean> datas = data.getDatas();
                            // Only the first entry is shown, and only when the list is non-empty.
                            if (null != datas && datas.size() > 0) {
                                StatUtil.recordEvent("10011");
                                AdDialog dialog = new AdDialog(HomePageActivity.this, R.style.FullDialogTheme);
                                OperationDataBean.DatasBean datasBean = datas.get(0);
                                dialog.setAdData(datasBean.getImage_url(), datasBean.getTarget_url());
                                dialog.show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(BaseBean response) {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
    }

    @Override
    public void onFailure(BaseBean baseBean) {
        consumePendingPush();
    }

    @Override
    public void onError(Exception e) {
        consumePendingPush();
    }

    /**
     * The key is cleared even when it is empty, so a stored link is handled at most once.
     */
    private void consumePendingPush() {
        String uri = WSSettingUtils.getString2("receiver_push_key", "");
        if (!TextUtils.isEmpty(uri)) {
            ProtocolHandleHelper.getInstance().handleUrl(this, uri);
        }
        WSSettingUtils.setString("receiver_push_key", "");
    }

    @OnClick({R.id.iv_header, R.id.ib_msg, R.id.tv_tab_activity, R.id.tv_tab_store, R.id.ll_header,
            R.id.tv_menu_person, R.id.tv_menu_card, R.id.tv_menu_setting, R.id.tv_menu_cer, R.id.tv_menu_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header://导航头像
                StatUtil.recordEvent("10003");
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.ib_msg://消息中心
                StatUtil.recordEvent("10004");
                // The badge is hidden locally before the message page opens; it is not refetched
                // here.
                tvUnread.setVisibility(View.GONE);
                WebViewActivity.startWebView(this, Constant.getBaMessageUrl() + UserCenter.getAccessToken());
                break;
            case R.id.tv_tab_activity:
                viewPager.setCurrentItem(ACTIVITY_TAB_VALUE - 1);
                break;
            case R.id.tv_tab_store:
                viewPager.setCurrentItem(STORE_TAB_VALUE + 1);
                break;
            //个人中心
            case R.id.ll_header:
            case R.id.tv_menu_person:
                StatUtil.recordEvent("10005");
                PersonalDataActivity.start4(this);
                break;
            case R.id.tv_menu_card:
                // The card entry records the same event ID as the personal-data entry.
                StatUtil.recordEvent("10005");
                PersonalCardActivity.start(this);
                break;
            //设置
            case R.id.tv_menu_setting:
                MySettingActivity.start(this);
                break;
            //认证
            case R.id.tv_menu_cer:
                CertificationActivity.start(this);
                break;
            //提交建议
            case R.id.tv_menu_feedback:
                ProposalFeedbackActivity.launch(this);
                break;
        }
    }

}
