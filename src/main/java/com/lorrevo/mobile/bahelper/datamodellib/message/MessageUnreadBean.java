/*
 * Holds the total unread message count from message/unread_count.
 */
package com.lorrevo.mobile.bahelper.datamodellib.message;

import java.io.Serializable;

/**
 * data of message/unread_count.
 */
public class MessageUnreadBean implements Serializable {
    private int total_count;

    public int getTotal_count() {
        return total_count;
    }
}
