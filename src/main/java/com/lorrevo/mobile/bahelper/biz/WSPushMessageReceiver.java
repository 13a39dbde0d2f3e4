/*
 * Handles MiPush events. When a notification is tapped and the home page is not on top, it brings
 * the app up from its launcher entry and stores the message's protocol link. When the home page is
 * already showing, it runs that link at once instead. After push registration it applies the
 * stored user alias again.
 */
package com.lorrevo.mobile.bahelper.biz;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lorrevo.mobile.bahelper.biz.protocol.ProtocolHandleHelper;
import com.lorrevo.mobile.bahelper.ui.activity.HomePageActivity;
import com.lorrevo.mobile.bahelper.utils.AndroidUtils;
import com.lorrevo.mobile.bahelper.utils.WSSettingUtils;
import com.lorrevo.mobile.social.SocialPrefs;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.HashMap;

public class WSPushMessageReceiver extends PushMessageReceiver {
    private static final String TAG = WSPushMessageReceiver.class.getSimpleName();

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        Log.i(TAG, "onNotificationMessageClicked" + message.toString());
        // The optional pro extra carries a link for ProtocolHandleHelper; a missing key gives
        // null, which the isEmpty checks below treat as no link.
        String pro = (String) message.getExtra().get("pro");
        if (!AndroidUtils.isActivityOnTop(context, HomePageActivity.class)) {
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            if (intent != null) {
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // The receiver's context is not an activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            if (!TextUtils.isEmpty(pro)) {
                WSSettingUtils.setString("receiver_push_key", pro);
            }
        } else {
            if (!TextUtils.isEmpty(pro)) {
                // newTask is true for the same reason: whatever the link opens is started from the
                // receiver's context, not from an activity.
                ProtocolHandleHelper.getInstance().handleUrl(context, pro, "", null, true, "", new HashMap<String, String>());
            } else {
                Intent intent = context.getPackageManager()
                        .getLaunchIntentForPackage(context.getPackageName());
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
        Log.e("devuser", "MiPushCommandMessage-------->" + message);
        if (!TextUtils.isEmpty(SocialPrefs.getCurrentUserAlias())) {
            // If a user alias is already stored, it is set again now that registration has a
            // result, so pushes addressed to that alias reach this device.
            MiPushClient.setAlias(context, SocialPrefs.getCurrentUserAlias(), null);
        }
    }
}
