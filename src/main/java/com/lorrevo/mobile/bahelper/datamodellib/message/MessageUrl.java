package com.lorrevo.mobile.bahelper.datamodellib.message;

import com.lorrevo.mobile.bahelper.datamodellib.annonations.Domains;

/**
 * @类名: MessageUrl
 * @功能描述: 与消息相关的网络请求地址
 */

public class MessageUrl {

    //获取未读消息数量
    @Domains(path = "/batime/beautytime/message/unread_count")
    public static String unreadCount = null;
}
