/*
 * Holds a class's id, name code and description code along with the book types under it, and is
 * Serializable together with that list.
 */
package com.dorratia.android.entity;

import java.io.Serializable;
import java.util.List;

public class ClassEntity implements Serializable {

    private String classIdNo;
    private String classNameCode;
    private String classDescrCode;
    private List<BookTypeEntity> typeList;


    public String getClassIdNo() {
        return classIdNo;
    }

    public void setClassIdNo(String classIdNo) {
        this.classIdNo = classIdNo;
    }

    public String getClassNameCode() {
        return classNameCode;
    }

    public void setClassNameCode(String classNameCode) {
        this.classNameCode = classNameCode;
    }

    public String getClassDescrCode() {
        return classDescrCode;
    }

    public void setClassDescrCode(String classDescrCode) {
        this.classDescrCode = classDescrCode;
    }

    public List<BookTypeEntity> getTypeList() {
        return typeList;
    }

    /**
     * Keeps the list reference passed in, not a copy, so later changes to that list show through
     * getTypeList; typeList stays null until set.
     */
    public void setTypeList(List<BookTypeEntity> typeList) {
        this.typeList = typeList;
    }

}
