/*
 * Settings screen that shows the app's cache size, clears the cache, and opens feedback, version
 * update and an Alipay web page. It also signs the user out after a confirmation dialog. Views and
 * the single click handler onClickModels come from ButterKnife binding. initData requests the
 * cache size once and cleaning requests it again. onResume shows or hides the Alipay row and, when
 * the row is shown, reloads the account text from the network. Sign-out posts a finish event,
 * clears the login state and moves to the login screen.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.biz.UserCenter;
import com.lorrevo.mobile.bahelper.cache.UserInfoManager;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseActivity;
import com.lorrevo.mobile.bahelper.common.avtivities.WebViewActivity;
import com.lorrevo.mobile.bahelper.data.event.FinishBaseTagEventEvent;
import com.lorrevo.mobile.bahelper.datamodellib.alipay.AlipayInfo;
import com.lorrevo.mobile.bahelper.datamodellib.alipay.AlipayRequest;
import com.lorrevo.mobile.bahelper.datamodellib.constant.Constant;
import com.lorrevo.mobile.bahelper.datamodellib.cps.CpsBiz;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;
import com.lorrevo.mobile.bahelper.ui.widgets.CommonAlertDialog;
import com.lorrevo.mobile.bahelper.utils.Bus;
import com.lorrevo.mobile.bahelper.utils.DataCleanManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MySettingActivity extends BaseActivity {
    private static final String TAG="MySettingActivity";
    /**
     * 底部缓存
     */
    @BindView(R.id.sett_memory_size)
    public TextView settMemorySize;
    /**
     * 清理缓存
     */
    @BindView(R.id.sett_immediately_clean_up)
    public TextView settImmediatelyCleanUp;

    @BindView(R.id.tv_alipay)
    public TextView tvAlipay;
    @BindView(R.id.setting_alipay)
    View rlAlipaySetting;

    /**
     * Uses a plain intent with no extras, so the screen needs no input.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MySettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_my_setting;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(R.string.setting_text);
        // 设置缓存大小
        refreshCacheSize(getPackageName());
    }

    @Override
    protected void handleRightClick() {
        finish();
    }

    @Override
    protected void handleLeftClick() {
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the row's visibility and account text follow the user's
        // current status after returning from other screens.
        if(isPrivilegedUser()) {
            rlAlipaySetting.setVisibility(View.VISIBLE);
            onCameraClick();
        } else {
            rlAlipaySetting.setVisibility(View.GONE);
        }
    }

    private void onCameraClick() {
        // Callbacks may arrive after the activity starts finishing, so each one checks isFinishing
        // before touching tvAlipay. A null info on success leaves the previous text as it was.
        AlipayRequest.fetchInfo(new  HttpEngine.CallBack<AlipayInfo>() {
            @Override
            public void onSuccess(BaseBean baseBean, AlipayInfo alipayInfo) {
                if (!isFinishing()) {
                    if (alipayInfo != null) {
                        tvAlipay.setText(alipayInfo.getAccount());
                    }
                }
            }

            @Override
            public void onFailure(BaseBean baseBean) {
                if(!isFinishing()) {
                    // Failure and error both blank the account, but only a failure with a non-null
                    // bean shows its message.
                    tvAlipay.setText(null);
                    if(baseBean!=null) {
                        showToastLong(baseBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if(!isFinishing()) {
                    tvAlipay.setText(null);
                }
            }
        });
    }

    @OnClick({R.id.setting_feedback_rl,R.id.setting_alipay,
            R.id.sett_immediately_clean_up,R.id.setting_edition_update_rl,
            R.id.sett_sign_out_login,R.id.setting_binding_phone_rl})
    public void onClickModels(View view){
        switch (view.getId()) {
            case R.id.setting_feedback_rl:
                ProposalFeedbackActivity.launch(this);
                break;
            case R.id.setting_alipay:
                // The page URL is the Alipay base URL with the current access token appended as
                // is; no separator or encoding is added here.
                WebViewActivity.startWebView(this, Constant.getAlipayUrl()+ UserCenter.getAccessToken());
                break;
            //立即清理
            case R.id.sett_immediately_clean_up:
                // The new size arrives asynchronously, so the success toast can appear before the
                // size text changes.
                DataCleanManager.clearCache(this);
                refreshCacheSize(getPackageName());
                showToastShort(R.string.setting_immediately_clean_su);
                break;
               //版本更新
            case R.id.setting_edition_update_rl:
                VersionUpdateActivity.start(this);
                break;
            //退出登录
            case R.id.sett_sign_out_login:

                // Only the right button carries an action; the left button gets no listener of its
                // own.
                CommonAlertDialog.Builder dialog = new CommonAlertDialog.Builder(this);
                dialog.setMessage(R.string.setting_out_login_mess)
                        .setRightButton(R.string.setting_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                onTakePhotoOrAlbum();
                            }
                        }).setLeftButton(R.string.common_cancel,null)
                        .create().show();
                break;
            default:
                break;
        }
    }

    /**
     * @param event 结束掉当前activity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finshlCurrentActivity(FinishBaseTagEventEvent event) {
        // Reached for each FinishBaseTagEventEvent delivered on the main thread while this
        // activity is registered on the bus, including the one posted during sign-out.
        finish();
    }

    //移除用户信息
    private void onTakePhotoOrAlbum() {
        // Listening screens are told to finish before the session is cleared. When getUserType()
        // returns 2, the CPS logout also runs, with no callback.
        Bus.getEventBus().post(new FinishBaseTagEventEvent());
        if(getUserType()==2){
            CpsBiz.logout(null);
        }
        UserCenter.logout();
        UserInfoManager.getInstance().clearUserInfo();
        LoginActivity.start(MySettingActivity.this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void refreshCacheSize(String packageName) {
        try {
           // getPackageSizeInfo is not a public PackageManager method, so it is looked up and
           // invoked by reflection. If the lookup or the call fails, the exception is printed and
           // the size text stays unchanged.
           Method getPackageSizeInfo= getPackageManager().getClass().getMethod("getPackageSizeInfo",String.class, IPackageStatsObserver.class);
            getPackageSizeInfo.invoke(getPackageManager(), packageName, new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(final PackageStats stats, boolean succeeded) throws RemoteException {
                    // The stats callback may arrive off the main thread, so the TextView update is
                    // posted with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Above 1,048,576 bytes the system formatter renders the size. At or
                            // below that, a fixed label is shown. For example, 500 bytes shows "1
                            // MB", 80 bytes shows "0 MB", and exactly 1,048,576 bytes also shows
                            // "1 MB".
                            if (stats.cacheSize > (1024 * 1024)) {
                                settMemorySize.setText(Formatter.formatFileSize(getApplication(), stats.cacheSize));
                            } else {
                                settMemorySize.setText(stats.cacheSize > 100 ? "1 MB" : "0 MB");
                            }
                        }
                    });
                }
            });
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
