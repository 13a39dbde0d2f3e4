/*
 * Holds a user's real-name verification record, which CpsBiz.getRealName requests. It covers the
 * status and failure reason, the name and sex, the identity card number and its two images, and
 * further identity card and wechat fields. Gson maps each private field from the key in its
 * @SerializedName, and every field has a plain getter and setter.
 */
package com.lorrevo.mobile.bahelper.datamodellib.cps;

import com.google.gson.annotations.SerializedName;

public class CpsRealNameBean {

    /**
     * An int, so a reply missing this key leaves it at 0 under Gson, which looks the same as an
     * explicit status of 0.
     */
    @SerializedName("authentication_verified_status")
    private int verifiedStatus;

    /**
     * Two keys start with authentication_verified_ while the rest start with authentic_, so each
     * annotation string must be copied exactly rather than built from a shared prefix.
     */
    @SerializedName("authentication_verified_fail_reason")
    private String verifiedFailReason;

    @SerializedName("authentic_identity_card_password")
    private String identityCardPassword;

    @SerializedName("authentic_real_name")
    private String realName;

    /**
     * Also an int that stays 0 when the key is absent; this class defines no mapping of its
     * values.
     */
    @SerializedName("authentic_sex")
    private int sex;

    @SerializedName("authentic_identity_card")
    private String identityCard;

    /**
     * Despite its name this is a String, so any numeric value arrives as text for the caller to
     * parse.
     */
    @SerializedName("authentic_wechat_count")
    private String wechatCount;

    @SerializedName("authentic_identity_card_front_image")
    private String identityCardFrontImage;

    @SerializedName("authentic_identity_card_back_image")
    private String identityCardBackImage;

    public int getVerifiedStatus() {
        return verifiedStatus;
    }

    public void setVerifiedStatus(int verifiedStatus) {
        this.verifiedStatus = verifiedStatus;
    }

    public String getVerifiedFailReason() {
        return verifiedFailReason;
    }

    public void setVerifiedFailReason(String verifiedFailReason) {
        this.verifiedFailReason = verifiedFailReason;
    }

    public String getIdentityCardPassword() {
        return identityCardPassword;
    }

    public void setIdentityCardPassword(String identityCardPassword) {
        this.identityCardPassword = identityCardPassword;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public String getWechatCount() {
        return wechatCount;
    }

    public void setWechatCount(String wechatCount) {
        this.wechatCount = wechatCount;
    }

    public String getIdentityCardFrontImage() {
        return identityCardFrontImage;
    }

    public void setIdentityCardFrontImage(String identityCardFrontImage) {
        this.identityCardFrontImage = identityCardFrontImage;
    }

    public String getIdentityCardBackImage() {
        return identityCardBackImage;
    }

    public void setIdentityCardBackImage(String identityCardBackImage) {
        this.identityCardBackImage = identityCardBackImage;
    }
}
