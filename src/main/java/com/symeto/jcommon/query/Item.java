package com.symeto.jcommon.query;

//-------------------------------------------------------------
//	Summary: 字段名与值
//-------------------------------------------------------------
public class Item {
	protected String field;
	protected String value;

	public String getField() {
		return field;
	}

	public void setField(String value) {
		this.field = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
