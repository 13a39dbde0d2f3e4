package com.lorrevo.mobile.bahelper.datamodellib.login;

import java.io.Serializable;

/**
 * @类名: FeedbackBean
 * @功能描述: 用户反馈信息实体类
 */
public class FeedbackBean implements Serializable {
}
