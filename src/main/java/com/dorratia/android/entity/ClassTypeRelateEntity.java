/*
 * Link record tying a book type code to a class code, with its own relation id; it carries codes
 * only, while ClassEntity holds the types themselves in typeList.
 */
package com.dorratia.android.entity;

import java.io.Serializable;

public class ClassTypeRelateEntity implements Serializable {

    private String relationIdNo;

    public String getRelationIdNo() {
        return relationIdNo;
    }

    public void setRelationIdNo(String relationIdNo) {
        this.relationIdNo = relationIdNo;
    }

    public String getTypeIdCode() {
        return typeIdCode;
    }

    public void setTypeIdCode(String typeIdCode) {
        this.typeIdCode = typeIdCode;
    }

    public String getClassIdCode() {
        return classIdCode;
    }

    public void setClassIdCode(String classIdCode) {
        this.classIdCode = classIdCode;
    }

    private String typeIdCode;
    private String classIdCode;
}
