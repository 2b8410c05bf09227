/*
 * Holds a page position as strings; both fields start at "0", so an unset pager reads as page 0 of
 * 0, never null.
 */
package com.dorratia.android.entity;

public class PagerEntity {
	/**
	 * 当前页
	 */
	private String cur = "0";
	/**
	 * 总页
	 */
	private String totalPages = "0";

	public String getCur() {
		return cur;
	}

	public void setCur(String cur) {
		this.cur = cur;
	}

	public String getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(String totalPages) {
		this.totalPages = totalPages;
	}
}
