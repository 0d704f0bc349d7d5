/*
 * A serializable holder that ties an item's identifier to its local-network directory and to inner
 * and outer MMMS paths. It has no logic beyond constructors and accessors. No serialVersionUID is
 * declared, so Java computes one from the class shape, and changing the fields changes it.
 */
package com.symeto.jcommon.model;

import java.io.Serializable;

/**
 * <p>Title: 存储MMMS映射信息</p>
 */
public class MMMSMappingInfo implements Serializable{
	//关联ITEM的唯一标志
	private String guidItem;
	
	//ITEM存放的局域网目录
	private String strLoaclPath;
	
	//内网 MMMS路径
	private String strInnerMmspath;
	
	//外网 MMMS路径
	private String strOuterMmspath;

	/**
	 * Leaves every field null. Values are set afterwards through the setters.
	 */
	public MMMSMappingInfo() {
		
	}

	/**
	 * Sets only the item id and the local path. Both MMMS paths stay null until their setters are
	 * called.
	 */
	public MMMSMappingInfo(String guidItem, String strLoaclPath) {
		this.guidItem = guidItem;
		this.strLoaclPath = strLoaclPath;
	}

	/**
	 * Stores all four values as given, without checks, so null is accepted for any of them.
	 */
	public MMMSMappingInfo(String guidItem, String strLoaclPath, String strInnerMmspath,String strOuterMmspath) {
		this.guidItem = guidItem;
		this.strLoaclPath = strLoaclPath;
		this.strInnerMmspath = strInnerMmspath;
		this.strOuterMmspath=strOuterMmspath;
	}

	public String getGuidItem() {
		return guidItem;
	}

	public void setGuidItem(String guidItem) {
		this.guidItem = guidItem;
	}

	public String getStrLoaclPath() {
		return strLoaclPath;
	}

	public void setStrLoaclPath(String strLoaclPath) {
		this.strLoaclPath = strLoaclPath;
	}

	public String getStrInnerMmspath() {
		return strInnerMmspath;
	}

	public void setStrInnerMmspath(String strInnerMmspath) {
		this.strInnerMmspath = strInnerMmspath;
	}

	public String getStrOuterMmspath() {
		return strOuterMmspath;
	}

	public void setStrOuterMmspath(String strOuterMmspath) {
		this.strOuterMmspath = strOuterMmspath;
	}
	
}
