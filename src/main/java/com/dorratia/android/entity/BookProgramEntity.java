/*
 * Plain holder that pairs a program code with an audio code and a date code, plus its own relation
 * code, all as strings; it has no persistence annotations and is not Serializable.
 */
package com.dorratia.android.entity;

public class BookProgramEntity {

    private String PBRelateIdCode;

    public String getPBRelateIdCode() {
        return PBRelateIdCode;
    }

    public void setPBRelateIdCode(String pBRelateIdCode) {
        PBRelateIdCode = pBRelateIdCode;
    }

    public String getPIdCode() {
        return PIdCode;
    }

    public void setPIdCode(String pIdCode) {
        PIdCode = pIdCode;
    }

    public String getPBDateCode() {
        return PBDateCode;
    }

    public void setPBDateCode(String pBDateCode) {
        PBDateCode = pBDateCode;
    }

    /**节目编码*/
    private String PIdCode;
    /**节目包含日期*/
    private String PBDateCode;
    /**音频编码*/
    private String BIdCode;


    public String getBIdCode() {
        return BIdCode;
    }

    public void setBIdCode(String idCode) {
        BIdCode = idCode;
    }
}
