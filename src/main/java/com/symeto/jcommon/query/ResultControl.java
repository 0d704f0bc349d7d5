package com.symeto.jcommon.query;

import java.util.ArrayList;
import java.util.List;

//-------------------------------------------------------------
//	Summary: 元控制信息（返回字段及分页）
//-------------------------------------------------------------
public class ResultControl {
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
