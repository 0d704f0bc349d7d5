package com.symeto.jcommon;

import java.util.Date;
import java.util.Set;

/**
 * A source object for the CloneUtil tests, read through its getters.
 */
public class Clip {
	String name;
	Integer size;
	Date created;
	Clip parent;
	Set<Clip> children;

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
}
