/*
 * Holds one book type's id, name code and description code as strings.
 */
package com.dorratia.android.entity;

import java.io.Serializable;

/**
 * Must stay Serializable: ClassEntity is Serializable and keeps a List of these, so serializing a
 * class entity serializes each type in its list too.
 */
public class BookTypeEntity implements Serializable {

    private String typeIdNo;
    private String typeNameCode;
    private String typeDescrCode;

    public String getTypeIdNo() {
        return typeIdNo;
    }

    public void setTypeIdNo(String typeIdNo) {
        this.typeIdNo = typeIdNo;
    }

    public String getTypeNameCode() {
        return typeNameCode;
    }

    public void setTypeNameCode(String typeNameCode) {
        this.typeNameCode = typeNameCode;
    }

    public String getTypeDescrCode() {
        return typeDescrCode;
    }

    public void setTypeDescrCode(String typeDescrCode) {
        this.typeDescrCode = typeDescrCode;
    }

}
