/*
 * Mission detail that Gson fills from the response. Each private field is matched to a JSON key by
 * its SerializedName, not by its Java name, so a field may be renamed freely but changing an
 * annotation value breaks the mapping. Keys absent from the JSON leave Java defaults: 0 for
 * numbers, null for strings and for the array. Apart from plain getters and setters, the only
 * derived value is isShowQrCode, which turns the numeric qrcode_show_mark flag into a boolean.
 */
package com.lorrevo.mobile.bahelper.datamodellib.mission;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable works here because every field type is a String, a primitive or an int array, all
 * of which Java serialization can write.
 */
public class MissionDetailBean implements Serializable{
    /**
     * 公用转发内容
     */
    @SerializedName(value = "share_content")
    private  String shareContent;

    @SerializedName(value = "share_title")
    private  String shareTitle;

    @SerializedName(value = "share_url")
    private  String shareUrl;

    /**
     * Point values use mixed types: register_point and login_point are int, user_task_point is
     * long and basic_point is a String, so their getters return different types.
     */
    @SerializedName(value = "register_point")
    private int   registerPoint;//注册积分
    /**
     * articleId
     */
    @SerializedName(value = "article_id")
    private String articleId;

    @SerializedName(value = "period")
    private int period; //任务保质期

    @SerializedName(value = "rule")
    private String rule;//任务规则

    @SerializedName(value = "type")
    private int type ;

    @SerializedName(value = "subtitle")
    private String subtitle; //副标题

    @SerializedName(value = "participate_count")
    private int  participateCount; //参与人数

    /**
     * Start and end times are kept as the raw strings from the response; nothing here parses them.
     */
    @SerializedName(value = "end_time")
    private String endTime;

    @SerializedName(value = "start_time")
    private String startTime;

    /**
     * Bound to the top_mark key despite the Java name toMark.
     */
    @SerializedName(value = "top_mark")
    private  int  toMark;

    /**
     * Held as a String, whereas UserBean binds the same bat_user_id key to a long.
     */
    @SerializedName(value = "bat_user_id")
    private  String baUserId;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Declared after its accessors; field order has no effect on Gson binding.
     */
    @SerializedName(value = "img_url")
    private  String imageUrl;

    @SerializedName(value = "basic_point")
    private String basicPoint;

    public String getBasicPoint() {
        return basicPoint;
    }

    public void setBasicPoint(String basicPoint) {
        this.basicPoint = basicPoint;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     *title
     */
    @SerializedName(value = "title")
    private String title;

    /**
     *share_type
     */
    @SerializedName(value = "share_type")
    private int shareType;

    /**
     *为1时显示二维码
     */
    @SerializedName(value = "qrcode_show_mark")
    private int qrcodeShowMark;

    /**
     *share_action
     */
    @SerializedName(value = "share_action")
    private int shareAction;
    /**
     *id
     */
    @SerializedName(value = "id")
    private String id;

    public String getShareImgContent() {
        return shareImgContent;
    }

    public void setShareImgContent(String shareImgContent) {
        this.shareImgContent = shareImgContent;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    @SerializedName(value = "share_img")
    private  String shareImage;

    @SerializedName(value = "share_img_content")
    private  String shareImgContent;

    @SerializedName(value = "login_point")
    private  int  loginPoint;

    /**
     * Declared long, so it can hold totals beyond int range.
     */
    @SerializedName(value = "user_task_point")
    private long userTaskPoint;

    @SerializedName(value = "share_qrcode_content")
    private String shareQrcodeContent;

    /**
     * Null when share_channels is missing from the response, so callers of getShareChannels must
     * check for it.
     */
    @SerializedName(value = "share_channels")
    private int[] shareChannels;

    @SerializedName(value = "type_name")
    private String typeName;

    /**
     * True only for a mark of exactly 1; 0, the default when the key is absent, and any other
     * value give false.
     */
    public boolean isShowQrCode() {
        return qrcodeShowMark == 1;
    }

    public int getShareAction() {
        return shareAction;
    }

    public void setShareAction(int shareAction) {
        this.shareAction = shareAction;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getBaUserId() {
        return baUserId;
    }

    public void setBaUserId(String baUserId) {
        this.baUserId = baUserId;
    }

    public int getToMark() {
        return toMark;
    }

    public void setToMark(int toMark) {
        this.toMark = toMark;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getParticipateCount() {
        return participateCount;
    }

    public void setParticipateCount(int participateCount) {
        this.participateCount = participateCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public int getLoginPoint() {
        return loginPoint;
    }

    public void setLoginPoint(int loginPoint) {
        this.loginPoint = loginPoint;
    }

    public int getRegisterPoint() {
        return registerPoint;
    }

    public void setRegisterPoint(int registerPoint) {
        this.registerPoint = registerPoint;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public long getUserTaskPoint() {
        return userTaskPoint;
    }

    public void setUserTaskPoint(long userTaskPoint) {
        this.userTaskPoint = userTaskPoint;
    }

    public String getShareQrcodeContent() {
        return shareQrcodeContent;
    }

    public void setShareQrcodeContent(String shareQrcodeContent) {
        this.shareQrcodeContent = shareQrcodeContent;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it show up in this bean.
     */
    public int[] getShareChannels() {
        return shareChannels;
    }

    public void setShareChannels(int[] shareChannels) {
        this.shareChannels = shareChannels;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Raw flag value; isShowQrCode is the boolean reading of it.
     */
    public int getQrcodeShowMark() {
        return qrcodeShowMark;
    }

    /**
     * Setting 1 here makes isShowQrCode return true.
     */
    public void setQrcodeShowMark(int qrcodeShowMark) {
        this.qrcodeShowMark = qrcodeShowMark;
    }

}
