package com.symeto.jcommon.query;

//-------------------------------------------------------------
//	Summary: 条件表达式，每条件表达式写一次矫正
//-------------------------------------------------------------
public class ConditionNode {
	/**
	 * A single comparison of field with value. matchingMode is a plain string that this class
	 * never checks; QueryCommonData lists the names it may hold, such as Equal or Like.
	 */
	protected String field;
	protected String value;
	protected String matchingMode;

	/**
	 * 获取field属性的值。
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getField() {
		return field;
	}

	/**
	 * 设置field属性的值。
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setField(String value) {
		this.field = value;
	}

	/**
	 * 获取matchingMode属性的值。
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMatchingMode() {
		return matchingMode;
	}

	/**
	 * 设置matchingMode属性的值。
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMatchingMode(String value) {
		this.matchingMode = value;
	}

	/**
	 * 获取value属性的值。
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getValue() {
		return value;
	}

	/**
	 * 设置value属性的值。
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setValue(String value) {
		this.value = value;
	}

}
