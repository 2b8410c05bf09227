/*
 * Plain string holder for one program's fields, without persistence or Serializable support.
 * BookProgramEntity carries a PIdCode field with the same comment, which is how a program code
 * appears in that pairing record.
 */
package com.dorratia.android.entity;

public class ProgramEntity {
    /**节目编码*/
    private String PIdCode;
    /**节目名称*/
    private String PNameCode;
    /**节目类型*/
    private String PTypeCode;
    /**节目描述*/
    private String PDescrCode;
    /**节目包含书籍数量*/
    private String PBookSize;

    public String getPIdCode() {
        return PIdCode;
    }

    public void setPIdCode(String pIdCode) {
        PIdCode = pIdCode;
    }

    public String getPNameCode() {
        return PNameCode;
    }

    public void setPNameCode(String pNameCode) {
        PNameCode = pNameCode;
    }

    public String getPTypeCode() {
        return PTypeCode;
    }

    public void setPTypeCode(String pTypeCode) {
        PTypeCode = pTypeCode;
    }

    public String getPDescrCode() {
        return PDescrCode;
    }

    public void setPDescrCode(String pDescrCode) {
        PDescrCode = pDescrCode;
    }

    public String getPBookSize() {
        return PBookSize;
    }

    /**
     * Stored as text, so parse it before counting; as strings, "10" orders before "9".
     */
    public void setPBookSize(String bookSize) {
        PBookSize = bookSize;
    }

}
