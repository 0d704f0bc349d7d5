package com.symeto.jcommon.query;

import java.util.ArrayList;
import java.util.List;

//-------------------------------------------------------------
//	Summary: 需要新增的字段
//-------------------------------------------------------------
public class NewFields {
	protected List<Item> item;

	/**
	 * Gets the live list of items, created on first use.
	 */
	public List<Item> getItem() {
		if (item == null) {
			item = new ArrayList<Item>();
		}
		return this.item;
	}

}
