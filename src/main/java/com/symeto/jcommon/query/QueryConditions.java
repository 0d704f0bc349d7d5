package com.symeto.jcommon.query;

/**
 * Top of a query: resultControl with a single conditionNode, a relationship tree, or both. Nothing
 * here requires either one or decides which applies when both are set.
 */
public class QueryConditions {

	protected ResultControl resultControl;
	protected ConditionNode conditionNode;
	protected NodesRelationship relationship;

	/**
	 * 获取resultControl属性的值。
	 * 
	 * @return possible object is {@link ResultControl }
	 * 
	 */
	public ResultControl getResultControl() {
		return resultControl;
	}

	/**
	 * 设置resultControl属性的值。
	 * 
	 * @param value
	 *            allowed object is {@link ResultControl }
	 * 
	 */
	public void setResultControl(ResultControl value) {
		this.resultControl = value;
	}

	/**
	 * 获取conditionNode属性的值。
	 * 
	 * @return possible object is {@link ConditionNode }
	 * 
	 */
	public ConditionNode getConditionNode() {
		return conditionNode;
	}

	/**
	 * 设置conditionNode属性的值。
	 * 
	 * @param value
	 *            allowed object is {@link ConditionNode }
	 * 
	 */
	public void setConditionNode(ConditionNode value) {
		this.conditionNode = value;
	}

	/**
	 * 获取relationship属性的值。
	 * 
	 * @return possible object is {@link NodesRelationship }
	 * 
	 */
	public NodesRelationship getRelationship() {
		return relationship;
	}

	/**
	 * 设置relationship属性的值。
	 * 
	 * @param value
	 *            allowed object is {@link NodesRelationship }
	 * 
	 */
	public void setRelationship(NodesRelationship value) {
		this.relationship = value;
	}

}
