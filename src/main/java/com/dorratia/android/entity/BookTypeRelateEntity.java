/*
 * Link record tying a book code to a book type code, with its own relation id; each instance
 * stands for one such pairing, so a book in two types needs two records.
 */
package com.dorratia.android.entity;

import java.io.Serializable;

public class BookTypeRelateEntity implements Serializable {
    private String relationIdNo;

    public String getRelationIdNo() {
        return relationIdNo;
    }

    public void setRelationIdNo(String relationIdNo) {
        this.relationIdNo = relationIdNo;
    }

    public String getBookIdCode() {
        return bookIdCode;
    }

    public void setBookIdCode(String bookIdCode) {
        this.bookIdCode = bookIdCode;
    }

    public String getBooktypeIdCode() {
        return booktypeIdCode;
    }

    public void setBooktypeIdCode(String booktypeIdCode) {
        this.booktypeIdCode = booktypeIdCode;
    }

    private String bookIdCode;
    private String booktypeIdCode;
}
