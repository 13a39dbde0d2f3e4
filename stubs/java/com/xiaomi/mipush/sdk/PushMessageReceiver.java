// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): turns a received push broadcast into
// the callback it names. A broadcast with action ACTION_RECEIVE_MESSAGE and EXTRA_TYPE
//   TYPE_CLICKED carries a message: EXTRA_ALIAS (optional: then it is delivered only while that
//     alias is set) and EXTRA_EXTRA (a Bundle of strings) -> onNotificationMessageClicked;
//   TYPE_COMMAND carries a command result: EXTRA_COMMAND, EXTRA_RESULT_CODE (long),
//     EXTRA_COMMAND_ARGUMENTS (string list) -> onReceiveRegisterResult for COMMAND_REGISTER.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_TYPE = "message_type";
    public static final String TYPE_CLICKED = "clicked";
    public static final String TYPE_COMMAND = "command";
    public static final String EXTRA_ALIAS = "alias";
    public static final String EXTRA_EXTRA = "extra";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_RESULT_CODE = "result_code";
    public static final String EXTRA_COMMAND_ARGUMENTS = "command_arguments";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(EXTRA_TYPE);
        if (TYPE_CLICKED.equals(type)) {
            String alias = intent.getStringExtra(EXTRA_ALIAS);
            if (!TextUtils.isEmpty(alias) && !MiPushClient.hasAlias(context, alias)) {
                return;
            }
            Map<String, String> extra = new HashMap<>();
            Bundle bundle = intent.getBundleExtra(EXTRA_EXTRA);
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    extra.put(key, value == null ? null : String.valueOf(value));
                }
            }
            onNotificationMessageClicked(context, new MiPushMessage(extra));
        } else if (TYPE_COMMAND.equals(type)) {
            MiPushCommandMessage message = new MiPushCommandMessage(intent.getStringExtra(EXTRA_COMMAND),
                    intent.getLongExtra(EXTRA_RESULT_CODE, -1L),
                    intent.getStringArrayListExtra(EXTRA_COMMAND_ARGUMENTS));
            if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
                onReceiveRegisterResult(context, message);
            }
        }
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
