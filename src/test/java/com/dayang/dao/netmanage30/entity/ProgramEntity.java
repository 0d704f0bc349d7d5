package com.dayang.dao.netmanage30.entity;

import java.math.BigDecimal;

/**
 * A caller's entity class, in the package CloneUtil.cloneObject names.
 */
public class ProgramEntity {
	String title;
	Long length;
	Boolean live;
	BigDecimal rate;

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
