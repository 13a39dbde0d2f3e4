/*
 * Empty event, so receivers learn of a change but must reload the data themselves.
 */
package com.lorrevo.mobile.bahelper.data.event;

//    图片九宫格的数据变化反馈给个人信息页面
public class PersonalNineUpdateEvent {

    public PersonalNineUpdateEvent() {
    }
}
