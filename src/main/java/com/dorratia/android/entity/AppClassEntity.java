/*
 * Serializable holder for a class record: an id, a name code, an image URL and a description code,
 * all kept as plain strings with getters and setters.
 */
package com.dorratia.android.entity;

import java.io.Serializable;

public class AppClassEntity implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable after recompiles; changing it makes
	 * previously serialized objects fail to deserialize.
	 */
	private static final long serialVersionUID = 5138665925478103961L;
	
	private String classIdNo;
	private String classNameCode;
	private String classImageUrl;
	private String classDescCode;
	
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

	public String getClassImageUrl() {
		return classImageUrl;
	}

	public void setClassImageUrl(String classImageUrl) {
		this.classImageUrl = classImageUrl;
	}

	public String getClassDescCode() {
		return classDescCode;
	}

	public void setClassDescCode(String classDescCode) {
		this.classDescCode = classDescCode;
	}
	
}
