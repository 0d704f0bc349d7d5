package com.dayang.dao.netmanage30.entity;

/**
 * A caller's entity class, in the package CloneUtil.cloneObject names.
 */
public class ProgramEntity {
	String title;
	Long length;

	public String getTitle() {
		return title;
	}

	public Long getLength() {
		return length;
	}
}
