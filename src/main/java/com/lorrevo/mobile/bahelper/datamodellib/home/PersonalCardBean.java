/*
 * Carries the visiting card data for the user. Fields without an annotation take their JSON keys
 * from the field names, and the rest take them from @SerializedName.
 */
package com.lorrevo.mobile.bahelper.datamodellib.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PersonalCardBean implements Serializable {
    public long id;
    public String avatar;
    public String intro;
    @SerializedName("visiting_card_cover")
    public String cover;
    public String slogan;
    @SerializedName("coupon_intro")
    public String couponIntro;
    @SerializedName("coupon_share_url")
    public String couponShareUrl;
    @SerializedName("qrcode_intro")
    public String qrcodeIntro;
    @SerializedName("show_qrcode")
    public int showQrcode;
    @SerializedName("share_rule")
    public String shareRule;

    /**
     * Only exactly 1 counts as shown; 0, 2, or a missing key (which leaves the field at 0) all
     * give false.
     */
    public boolean isShowQRCode() {
        return showQrcode == 1;
    }
}
