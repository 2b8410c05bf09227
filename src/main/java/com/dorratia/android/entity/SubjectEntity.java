/*
 * Serializable holder for one subject: id, name code, small and large image URLs, description code
 * and a status, with a fixed serialVersionUID so its serialized form stays stable across builds.
 */
package com.dorratia.android.entity;

import java.io.Serializable;

public class SubjectEntity implements Serializable {
	private static final long serialVersionUID = -7746948454398319477L;
	private String subjectIdNo;
	private String subjectNameCode;
	private String subjectSmallImageUrl;
	private String subjectBigImageUrl;
	private String subjectDescCode;
	/**
	 * Status is the only non-String field and is boxed, so it stays null until set; assigning it
	 * to an int unboxes it and throws NullPointerException when null.
	 */
	private Integer subjectStatus;

	public String getSubjectIdNo() {
		return subjectIdNo;
	}

	public void setSubjectIdNo(String subjectIdNo) {
		this.subjectIdNo = subjectIdNo;
	}

	public String getSubjectNameCode() {
		return subjectNameCode;
	}

	public void setSubjectNameCode(String subjectNameCode) {
		this.subjectNameCode = subjectNameCode;
	}

	public String getSubjectSmallImageUrl() {
		return subjectSmallImageUrl;
	}

	public void setSubjectSmallImageUrl(String subjectSmallImageUrl) {
		this.subjectSmallImageUrl = subjectSmallImageUrl;
	}

	public String getSubjectBigImageUrl() {
		return subjectBigImageUrl;
	}

	public void setSubjectBigImageUrl(String subjectBigImageUrl) {
		this.subjectBigImageUrl = subjectBigImageUrl;
	}

	public String getSubjectDescCode() {
		return subjectDescCode;
	}

	public void setSubjectDescCode(String subjectDescCode) {
		this.subjectDescCode = subjectDescCode;
	}

	public Integer getSubjectStatus() {
		return subjectStatus;
	}

	/**
	 * Accepts null, which clears the status.
	 */
	public void setSubjectStatus(Integer subjectStatus) {
		this.subjectStatus = subjectStatus;
	}
}
