/*
 * A serializable holder for a URL, together with an integer editability tag and a hint text.
 */
package com.symeto.jcommon.model;

import java.io.Serializable;

/**
 * <p>Title: 存储URL标志</p>
 */
public class URLTagInfo implements Serializable{
	//URL字符串
	private String url;
	
	//URL是否可编辑 0可编辑；1不可编辑
	private Integer enumTag;
	
	//URL说明
	private String strHint;

	public URLTagInfo() {
		
	}

	/**
	 * Sets only the url. enumTag and strHint stay null.
	 */
	public URLTagInfo(String url) {
		this.url = url;
	}

	public URLTagInfo(String url, Integer enumTag, String strHint) {
		this.url = url;
		this.enumTag = enumTag;
		this.strHint = strHint;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Returns the Integer as stored, so it may be null. Per the field comment, 0 means editable
	 * and 1 means not editable. Unboxing a null into int throws NullPointerException.
	 */
	public Integer getEnumTag() {
		return enumTag;
	}

	public void setEnumTag(Integer enumTag) {
		this.enumTag = enumTag;
	}

	public String getStrHint() {
		return strHint;
	}

	public void setStrHint(String strHint) {
		this.strHint = strHint;
	}
	
	
}
