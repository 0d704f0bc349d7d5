package com.symeto.jcommon;

import java.util.Date;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * A source object for the CloneUtil tests, read through its getters.
 */
public class Clip implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	String name;
	Integer size;
	Date created;
	Clip parent;
	Set<Clip> children;
	TimeUnit unit = TimeUnit.SECONDS;

	public String getName() {
		return name;
	}

	public Integer getSize() {
		return size;
	}

	public Date getCreated() {
		return created;
	}

	public Clip getParent() {
		return parent;
	}

	public TimeUnit getUnit() {
		return unit;
	}
}
