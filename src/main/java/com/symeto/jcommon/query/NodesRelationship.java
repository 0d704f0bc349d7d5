package com.symeto.jcommon.query;

import java.util.ArrayList;
import java.util.List;

//-------------------------------------------------------------
//	Summary: 联合多条条件之间的关系
//-------------------------------------------------------------
public class NodesRelationship {
	/**
	 * Groups conditionNode entries and nested NodesRelationship groups under one relation string,
	 * such as And or Or. Groups can nest to any depth.
	 */
	protected String relation;
	protected List<ConditionNode> conditionNode;
	protected List<NodesRelationship> relationship;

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

	/**
	 * Gets the value of the conditionNode property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getConditionNode().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ConditionNode }
	 * 
	 * 
	 */
	public List<ConditionNode> getConditionNode() {
		// The list is created on first call, so callers can add through the getter and never get
		// null.
		if (conditionNode == null) {
			conditionNode = new ArrayList<ConditionNode>();
		}
		return this.conditionNode;
	}

	/**
	 * Gets the value of the relationship property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the object.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getRelationship().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link NodesRelationship }
	 * 
	 * 
	 */
	public List<NodesRelationship> getRelationship() {
		if (relationship == null) {
			relationship = new ArrayList<NodesRelationship>();
		}
		return this.relationship;
	}

	/**
	 * @param conditionNode
	 *            the conditionNode to set
	 */
	public void setConditionNode(List<ConditionNode> conditionNode) {
		// This keeps the caller's list itself, so later changes to that list show here. Setting
		// null makes the next getter call start a new empty list.
		this.conditionNode = conditionNode;
	}

	/**
	 * @param relationship
	 *            the relationship to set
	 */
	public void setRelationship(List<NodesRelationship> relationship) {
		this.relationship = relationship;
	}

}
