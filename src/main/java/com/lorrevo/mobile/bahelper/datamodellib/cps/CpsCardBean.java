/*
 * Holds a bank card record as strings: the account holder, account number and bank name, plus
 * province, city and area names, each paired with a code. Gson fills the private fields from the
 * JSON keys given in @SerializedName, so a Java field can be renamed freely, but the annotation
 * string must match the server key. Keys absent from a reply leave their field null.
 */
package com.lorrevo.mobile.bahelper.datamodellib.cps;

import com.google.gson.annotations.SerializedName;

public class CpsCardBean  {

    @SerializedName("bank_account")
    private String bankAccount;

    /**
     * Kept as a String, so leading zeros and long digit runs survive unchanged instead of being
     * read as a number.
     */
    @SerializedName("bank_account_numbers")
    private String bankAccountNumbers;

    @SerializedName("area")
    private String area;

    @SerializedName("area_code")
    private String areaCode;

    @SerializedName("city")
    private String city;

    @SerializedName("city_code")
    private String cityCode;

    @SerializedName("province")
    private String province;

    /**
     * Codes are strings too, so numeric-looking codes keep any leading zeros.
     */
    @SerializedName("province_code")
    private String provinceCode;

    @SerializedName("bank_name")
    private String bankName;

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getBankAccountNumbers() {
        return bankAccountNumbers;
    }

    public void setBankAccountNumbers(String bankAccountNumbers) {
        this.bankAccountNumbers = bankAccountNumbers;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
