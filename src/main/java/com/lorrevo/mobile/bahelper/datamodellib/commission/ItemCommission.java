/*
 * A per-item commission entry that Gson maps from the JSON names item_uid, commission,
 * new_user_commission and new_user_commission_ratio.
 */
package com.lorrevo.mobile.bahelper.datamodellib.commission;

import com.google.gson.annotations.SerializedName;

/**
 * 商品佣金
 */

public class ItemCommission {
    @SerializedName("item_uid")
    private String itemUid;
    /**
     * commission is the only numeric field, read as a long; the new-user commission and its ratio
     * are mapped as Strings.
     */
    @SerializedName(value = "commission")
    private long commission;
    @SerializedName(value = "new_user_commission")
    private String newUserCommission;
    @SerializedName(value = "new_user_commission_ratio")
    private String newUserCommissionRatio;

    public String getItemUid() {
        return itemUid;
    }

    public void setItemUid(String itemUid) {
        this.itemUid = itemUid;
    }

    public long getCommission() {
        return commission;
    }

    public void setCommission(long commission) {
        this.commission = commission;
    }

    public String getNewUserCommission() {
        return newUserCommission;
    }

    public void setNewUserCommission(String newUserCommission) {
        this.newUserCommission = newUserCommission;
    }

    public String getNewUserCommissionRatio() {
        return newUserCommissionRatio;
    }

    public void setNewUserCommissionRatio(String newUserCommissionRatio) {
        this.newUserCommissionRatio = newUserCommissionRatio;
    }
}
