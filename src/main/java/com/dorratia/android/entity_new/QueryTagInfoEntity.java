/*
 * Holds one search tag record as a serializable bean: text identifiers and names, an Integer
 * sequence number, a Long click count and a picture path. Accessors only read and write the
 * fields, which start null.
 */
package com.dorratia.android.entity_new;

import java.io.Serializable;

public class QueryTagInfoEntity implements Serializable {
       private String queryTagIdCode;
       private String queryTagTypeNameCode;
       private String queryTagKeyNameCode;
       /**
        * Integer wrapper, so it is null until set, and unboxing it before then throws
        * NullPointerException.
        */
       private Integer queryTagSqNo;
       private String queryDescrCode;
       /**
        * Long wrapper holding the click count, so it can exceed the int range; unboxing a null
        * value throws NullPointerException.
        */
       private Long queryClickNo;
       private String queryPicPathCode;
	public String getQueryTagIdCode() {
		return queryTagIdCode;
	}
	public void setQueryTagIdCode(String queryTagIdCode) {
		this.queryTagIdCode = queryTagIdCode;
	}
	public String getQueryTagTypeNameCode() {
		return queryTagTypeNameCode;
	}
	public void setQueryTagTypeNameCode(String queryTagTypeNameCode) {
		this.queryTagTypeNameCode = queryTagTypeNameCode;
	}
	public String getQueryTagKeyNameCode() {
		return queryTagKeyNameCode;
	}
	public void setQueryTagKeyNameCode(String queryTagKeyNameCode) {
		this.queryTagKeyNameCode = queryTagKeyNameCode;
	}
	public Integer getQueryTagSqNo() {
		return queryTagSqNo;
	}
	public void setQueryTagSqNo(Integer queryTagSqNo) {
		this.queryTagSqNo = queryTagSqNo;
	}
	public String getQueryDescrCode() {
		return queryDescrCode;
	}
	public void setQueryDescrCode(String queryDescrCode) {
		this.queryDescrCode = queryDescrCode;
	}
	public Long getQueryClickNo() {
		return queryClickNo;
	}
	public void setQueryClickNo(Long queryClickNo) {
		this.queryClickNo = queryClickNo;
	}
	public String getQueryPicPathCode() {
		return queryPicPathCode;
	}
	public void setQueryPicPathCode(String queryPicPathCode) {
		this.queryPicPathCode = queryPicPathCode;
	}
}
