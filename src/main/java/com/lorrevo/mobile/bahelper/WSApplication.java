package com.lorrevo.mobile.bahelper;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.lorrevo.mobile.bahelper.biz.protocol.ProtocolHandleHelper;
import com.lorrevo.mobile.bahelper.cache.BaHelperPrefs;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoader;
import com.lorrevo.mobile.bahelper.datamodellib.NetworkHelper;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngineWrap;
import com.lorrevo.mobile.bahelper.datamodellib.network.utils.Constants;
import com.lorrevo.mobile.bahelper.datamodellib.upload.FileUpload;
import com.lorrevo.mobile.bahelper.datamodellib.upload.ImageUpload;
import com.lorrevo.mobile.social.SocialPrefs;
import com.lorrevo.mobile.social.StatUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * App start: network config, engines, uploads, prefs, analytics, image loading and push, in that
 * order. The instance is set first, since prefs helpers read it. An expired access token signs the
 * user out through the tokenOverdue protocol handler.
 */
public class WSApplication extends Application {
    /**
     * The switch-network screen caches the picked file, and that cached copy wins over this asset.
     */
    private static final String NETWORK_CONFIG = "NetworkConfig_local.properties";

    private static WSApplication instance;

    public static WSApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        NetworkHelper.loadConfig(this, NETWORK_CONFIG, false);
        HttpEngineWrap.init(this, false, new WSNetworkConfig(this));
        FileUpload.init(this);
        ImageUpload.initImageUpload(this);
        SocialPrefs.init(this);
        StatUtil.initAnalytics(this, NetworkHelper.getConfigValue("app_channel"));
        QcsImageLoader.getInstance().init(this);
        MiPushClient.registerPush(this, getString(R.string.mipush_app_id), getString(R.string.mipush_app_key));
        IntentFilter filter = new IntentFilter(Constants.BroadCastAction.accessTokenExpired);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(tokenExpiredReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(tokenExpiredReceiver, filter);
        }
    }

    private final BroadcastReceiver tokenExpiredReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every request still in flight answers 50004 too, and so does a shop user's logout:
            // only the first, while a user is signed in, signs out.
            if (BaHelperPrefs.getCurrentUserId() != 0) {
                ProtocolHandleHelper.getInstance().handleUrl(context, "lorrevo-protocol://tokenOverdue", null, null, true, null, null);
            }
        }
    };
}
