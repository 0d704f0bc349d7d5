package com.symeto.jcommon.query;

import java.util.ArrayList;
import java.util.List;

// -------------------------------------------------------------
// Summary: NodesRelationship已包含该类功能
// -------------------------------------------------------------
public class Relationship {

	/**
	 * A mixed list typed as Object that may hold ConditionNode, Relationship or NodesRelationship
	 * items, so readers must test each element's class. There is no setter; content changes only
	 * through the list the getter returns.
	 */
	protected List<Object> conditionNodeOrRelationship;
	protected String relation;

	/**
	 * Gets the value of the conditionNodeOrRelationship property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the object. This is why there is not a
	 * <CODE>set</CODE> method for the conditionNodeOrRelationship property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getConditionNodeOrRelationship().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ConditionNode } {@link Relationship } {@link NodesRelationship }
	 * 
	 * 
	 */
	public List<Object> getConditionNodeOrRelationship() {
		if (conditionNodeOrRelationship == null) {
			conditionNodeOrRelationship = new ArrayList<Object>();
		}
		return this.conditionNodeOrRelationship;
	}

	/**
	 * 获取relation属性的值。
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getRelation() {
		return relation;
	}

	/**
	 * 设置relation属性的值。
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setRelation(String value) {
		this.relation = value;
	}

}
