/*
 * Serializable holder for a type record with an id, name code, image URL and description code,
 * shaped like AppClassEntity.
 */
package com.dorratia.android.entity;

import java.io.Serializable;

public class AppTypeEntity implements Serializable {
	/**
	 * Explicit value, so serialized copies stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 8586173569922546569L;

	private String typeIdNo;
	private String typeNameCode;
	private String typeImageUrl;
	private String typeDescCode;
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
	public String getTypeImageUrl() {
		return typeImageUrl;
	}
	public void setTypeImageUrl(String typeImageUrl) {
		this.typeImageUrl = typeImageUrl;
	}
	public String getTypeDescCode() {
		return typeDescCode;
	}
	public void setTypeDescCode(String typeDescCode) {
		this.typeDescCode = typeDescCode;
	}
	

	
}
