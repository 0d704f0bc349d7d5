package com.dayang.dao.netmanage30.model;

/**
 * A caller's model class, in the package CloneUtil.cloneEntityToDB names.
 */
public class Program {
	String title;
	Long length;

	public Program() {
	}

	public Program(String title, Long length) {
		this.title = title;
		this.length = length;
	}

	public String getTitle() {
		return title;
	}

	public Long getLength() {
		return length;
	}
}
