/*
 * Fetches the unread message count with a GET to MessageUrl.unreadCount, parsed into
 * MessageUnreadBean; the static block registers MessageUrl on first use of the class.
 */
package com.lorrevo.mobile.bahelper.datamodellib.message;

import com.lorrevo.mobile.bahelper.datamodellib.NetworkHelper;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngineWrap;

/**
 * @类名: MessageRequest
 * @功能描述: 消息相关的网络请求业务逻辑类
 */

public class MessageRequest {
    static {
        NetworkHelper.registerDomainClass(MessageUrl.class);
    }

    /**
     * {获取消息未读的数量}
     */
    public static void getUnreadCount(HttpEngine.CallBack<MessageUnreadBean>
                                              callback) {
        // Null is passed as the parameter map, since this request carries no query values.
        HttpEngineWrap.getInstance().getWithDefaults(MessageUrl
                .unreadCount, null, MessageUnreadBean.class, callback);
    }
}
