package com.dayang.dao.netmanage30.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A caller's model class, in the package CloneUtil.cloneEntityToDB names.
 */
public class Program implements Serializable {
	private static final long serialVersionUID = 1L;
	String title;
	Long length;
	Boolean live = true;
	BigDecimal rate = new BigDecimal("1.5");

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

	public Boolean getLive() {
		return live;
	}

	public BigDecimal getRate() {
		return rate;
	}
}
