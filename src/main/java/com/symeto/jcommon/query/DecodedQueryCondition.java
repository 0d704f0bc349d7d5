/*
 * Parses XML request bodies that describe clip queries, updates and inserts, and turns them into
 * parameterized SQL text. getQueryConditions reads the ResultControl, UpdateFields, NewFields and
 * QuerySql sections into a fresh DecodedQueryCondition. It renders each condition through
 * formatOutput, which writes ? placeholders into the condition text and appends the matching
 * values to that object's queryParameters in the same order. getResultControlItems flattens the
 * result-control items into a lowercase-keyed map, which the paging, ordering and icon helpers
 * read. getSimpleClipsQuerySql and getUpdateSql build the final statements from a query prefix,
 * the condition text and those items, using column names, types and operator mappings from the
 * static tables in CommonData.
 */
package com.symeto.jcommon.query;

import com.symeto.jcommon.CommonData;
import com.symeto.jcommon.I18nUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.hibernate.dialect.DB2Dialect;
import org.hibernate.dialect.Dialect;
import org.hibernate.dialect.MySQLDialect;
import org.hibernate.dialect.OracleDialect;

/**
 * 
 * 解析以XML格式存储的用户查询条件输入
 * 
 */
public class DecodedQueryCondition {
	Log log = LogFactory.getLog(DecodedQueryCondition.class);
	I18nUtil i18n = new I18nUtil();

	private ResultControl recordControl;// 控制需要查询的记录字段 及分页
	private String queryCondition;// 记录的查询条件，值以 ? 参数代替
	private List<String> queryParameters = new ArrayList<String>();// queryCondition 中各 ? 的值，按出现顺序
	private String querySql;// 后端程序根据用户 输入条件组装出的查询sql语句
	private UpdateFields updateFields;
	private NewFields newFields;
	private String fullyCustomSql = null;
	/**
	 * Condition nodes keyed by lowercased field name, or by matching mode when the field is blank;
	 * a later node with the same key replaces an earlier one.
	 */
	private HashMap<String, ConditionNode> conditionNodesHM;
	

	public String getQuerySql() {
		return querySql;
	}

	public void setQuerySql(String querySql) {
		this.querySql = querySql;
	}

	public ResultControl getRecordControl() {
		return recordControl;
	}

	public void setRecordControl(ResultControl recordControl) {
		this.recordControl = recordControl;
	}

	public UpdateFields getUpdateFields() {
		return updateFields;
	}

	public void setUpdateFields(UpdateFields updateFields) {
		this.updateFields = updateFields;
	}

	public String getQueryCondition() {
		return queryCondition;
	}

	public void setQueryCondition(String queryCondition) {
		this.queryCondition = queryCondition;
	}

	/**
	 * The values to bind to the ? of getQueryCondition(), in their order.
	 */
	public List<String> getQueryParameters() {
		return queryParameters;
	}

	public String getFullyCustomSql() {
		return fullyCustomSql;
	}

	public void setFullyCustomSql(String fullyCustomSql) {
		this.fullyCustomSql = fullyCustomSql;
	}

	public NewFields getNewFields() {
		return newFields;
	}

	public void setNewFields(NewFields newFields) {
		this.newFields = newFields;
	}

	/**
	 * Returns a new empty map while none is set, so entries put into it are kept only if the
	 * caller passes the map to setConditionNodesHM, as the parsing code does after each put.
	 */
	public HashMap<String, ConditionNode> getConditionNodesHM() {
		if (conditionNodesHM == null) {
			return new HashMap<String, ConditionNode>();
		}
		return conditionNodesHM;
	}

	public void setConditionNodesHM(
			HashMap<String, ConditionNode> conditionNodesHM) {
		this.conditionNodesHM = conditionNodesHM;
	}

	/**
	 * 获取 元控制信息
	 * 
	 * @param queryCondition
	 * @return
	 */
	public HashMap<String, String> getResultControlItems(
			DecodedQueryCondition queryCondition) {
		// Builds a field-to-value map from the ResultControl items: keys are trimmed and
		// lowercased, values are trimmed, null or blank fields are skipped, and a repeated field
		// keeps its last value. With no items the map is empty, which the getters below read as
		// "not given".
		HashMap<String, String> resultControlItemsHM = new HashMap<String, String>();

		if (queryCondition.getRecordControl() != null
				&& queryCondition.getRecordControl().getItem() != null) {
			int itemsSize = queryCondition.getRecordControl().getItem().size();
			if (itemsSize > 0) {
				List<Item> items = queryCondition.getRecordControl().getItem();

				for (int i = 0; i < itemsSize; i++) {
					Item item = items.get(i);
					String field = item.getField() == null ? null : item.getField().trim().toLowerCase();
					String value = item.getValue() == null ? null : item.getValue().trim();
					log.debug("getResultControlItems -> " + field + " : "
							+ value);
					if (field != null && field.trim().length() > 0) {
						resultControlItemsHM.put(field, value);
					}
				}
			}
		}
		return resultControlItemsHM;
	}

	public Integer getReturnVideoModel(HashMap<String, String> resultControlItems) {
		// Gives 0 when the item is absent or blank, -1 when it is present but not an integer, and
		// otherwise the parsed number; e.g. "2" gives 2 and "x" gives -1.
		String value = resultControlItems.get("ReturnVideoModel"
				.toLowerCase());
		if (value != null && value.trim().length() > 0) {
			try {
				return Integer.valueOf(value.trim());
			} catch (Exception e) {
				return -1;
			}
		}
		return 0;
	}

	public boolean getIsReturnIcon(HashMap<String, String> resultControlItems) {
		// Icons are returned by default; only a value that parses to the integer 0 turns them off,
		// and an unparsable value keeps the default.
		boolean isReturnIcon = true;
		String value = resultControlItems.get("isReturnIcon"
				.toLowerCase());
		if (value != null && value.trim().length() > 0) {
			try {
				Integer integerValue = Integer.valueOf(value);
				if (integerValue.intValue() == 0) {
					isReturnIcon = false;
				}
			} catch (Exception e) {
				isReturnIcon = true;
			}
		}
		return isReturnIcon;
	}

	public String getOrderByStatement(HashMap<String, String> resultControlItems) {
		String value = resultControlItems.get("orderByStatement"
				.toLowerCase());
		// An absent item means no ordering; the empty string passes the pattern below because the
		// whole pattern is optional.
		if (value == null) {
			value = "";
		}
		// 只接受 order by 加字段名及 asc/desc，排序语句无法作为参数传入
		if (!value.trim().matches("(?i)(order\\s+by\\s+[\\w.]+(\\s+(asc|desc))?(\\s*,\\s*[\\w.]+(\\s+(asc|desc))?)*)?")) {
			throw new IllegalArgumentException(i18n.getValueByField(
					"error.wrongFormat", new Object[] { "orderByStatement" }));
		}
		return value;
	}

	/**
	 * Null means the offset item is absent; -1 marks a value that is not an integer, so
	 * isPagingInputLegal also rejects a literal "-1".
	 */
	public Integer getOffSet(HashMap<String, String> resultControlItems) {
		String value = resultControlItems.get("OffSet".toLowerCase());
		if (value == null) {
			return null;
		}
		try {
			return Integer.valueOf(value);
		} catch (Exception e) {
			return new Integer(-1);
		}
	}

	/**
	 * Same convention as getOffSet: null when absent, -1 when unparsable.
	 */
	public Integer getLimit(HashMap<String, String> resultControlItems) {
		String value = resultControlItems.get("Limit".toLowerCase());
		if (value == null) {
			return null;
		}
		try {
			return Integer.valueOf(value);
		} catch (Exception e) {
			return new Integer(-1);
		}
	}

	/**
	 * Paging is legal only when offset and limit are both present integers with offset >= 0 and
	 * limit >= 1; e.g. offset 0 with limit 10 passes, while offset 5 with no limit fails.
	 */
	public boolean isPagingInputLegal(HashMap<String, String> resultControlItems) {
		boolean isLegal = true;
		Integer offset = getOffSet(resultControlItems);
		Integer limit = getLimit(resultControlItems);

		if (offset == null || limit == null) {
			isLegal = false;
		} else if (offset.intValue() == -1 || limit.intValue() == -1) {
			isLegal = false;
		} else {
			if (offset.intValue() == -1 || limit.intValue() == -1) {
				isLegal = false;
			} else {
				if (offset.intValue() < 0) {
					isLegal = false;
				}
				if (limit.intValue() <= 0) {
					isLegal = false;
				}
			}
		}

		return isLegal;
	}



	/**
	 * 解析出用户的输入条件
	 * 
	 * @param requestPackageBody
	 * @param currentDB
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unused")
	public DecodedQueryCondition getQueryConditions(String requestPackageBody,
			String currentDB) throws Exception {
		// Results go into a new instance, not this one, so the placeholder values collected by
		// formatOutput end up in the returned object's queryParameters.
		DecodedQueryCondition drc = new DecodedQueryCondition();
		HashMap<String, ConditionNode> conditionNodesHM = drc
				.getConditionNodesHM();

		SAXReader reader = new SAXReader();
		// 禁止解析外部实体
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document document = null;
		Element root = null;

		// The body is read as UTF-8 bytes; a parse failure is logged and rethrown unchanged.
		try {
			document = reader.read(new ByteArrayInputStream(requestPackageBody
					.getBytes("UTF-8")));
			root = document.getRootElement();
		} catch (Exception e) {
			log.error("", e);
			throw e;
		}

		// 解析ResultControl节点 ，可能返回值为0，或者1个
		int resultControlNodeSize = root.elements("ResultControl").size();
		ResultControl rc = new ResultControl();

		// 当 resultControlNodeSize = 1 时才解析 ResultControl子节点信息
		if (resultControlNodeSize > 0) {
			// 解析 子节点 Item
			Iterator i = root.element("ResultControl").elements("Item")
					.iterator();
			// Only the first ResultControl element is read. Each Item keeps its raw Field and
			// Value attributes, which are null when absent.
			while (i.hasNext()) {
				Item item = new Item();
				Element itemElement = (Element) i.next();
				item.setField(itemElement.attributeValue("Field"));
				item.setValue(itemElement.attributeValue("Value"));
				rc.getItem().add(item);
			}
			drc.setRecordControl(rc);
			// 如果子节点信息为空,代表没有输入元控制信息，则将此设置为null,表示没有
			if ((rc.getItem() == null)
					|| ((rc.getItem() != null) && (rc.getItem().size() == 0))) {
				rc = null;
			}

		} else {
			rc = null;// 代表 不存在ResultControl节点
		}
		drc.setRecordControl(rc);

		// 解析UpdateFields元素，可能返回值为0,或者1
		int updateFieldsSize = root.elements("UpdateFields").size();
		UpdateFields uf = new UpdateFields();

		// 当updateFieldsSize=1时 ，才解析子节点信息
		if (updateFieldsSize > 0) {
			// 解析UpdateFields节点里面的Item
			Iterator i = root.element("UpdateFields").elements("Item")
					.iterator();
			while (i.hasNext()) {
				Item item = new Item();
				Element itemElement = (Element) i.next();
				item.setField(itemElement.attributeValue("Field"));
				item.setValue(itemElement.attributeValue("Value"));
				uf.getItem().add(item);
			}
			// 如果子节点信息为空,代表没有输入更新字段，则将此设置为null,表示没有
			if ((uf.getItem() == null)
					|| ((uf.getItem() != null) && (uf.getItem().size() == 0))) {
				uf = null;
			}
		} else {
			uf = null;// 代表 不存在UpdateFields节点
		}
		drc.setUpdateFields(uf);

		// 解析NewFields元素，可能返回值为0,或者1
		int newFieldsSize = root.elements("NewFields").size();
		NewFields nf = new NewFields();

		// 当newFieldsSize=1时 ，才解析子节点信息
		if (newFieldsSize > 0) {
			// 解析NewFields节点里面的Item
			Iterator i = root.element("NewFields").elements("Item").iterator();
			while (i.hasNext()) {
				Item item = new Item();
				Element itemElement = (Element) i.next();
				item.setField(itemElement.attributeValue("Field"));
				item.setValue(itemElement.attributeValue("Value"));
				nf.getItem().add(item);
			}
			// 如果子节点信息为空,代表没有输入新增字段，则将此设置为null,表示没有
			if ((nf.getItem() == null)
					|| ((nf.getItem() != null) && (nf.getItem().size() == 0))) {
				nf = null;
			}
		} else {
			nf = null;// 代表 不存在NewFields节点
		}
		drc.setNewFields(nf);

		// Stays null when QuerySql is absent, when it holds neither form, or when its single node
		// uses fullycustomsql.
		String queryCondition = null;
		int querySqlNodeSize = root.elements("QuerySql").size();
		
		if (querySqlNodeSize > 0) {
			// 解析ConditionNode根节点
			int conditionNodeRootSize = root.element("QuerySql").elements(
					"ConditionNode").size();

			if (conditionNodeRootSize == 1) {// 当 存在简单查询节点时
				// 获取ConditionNode 元素
				Element conditionNodeElement = (Element) root.element("QuerySql")
						.elements("ConditionNode").get(0);
				ConditionNode cn = new ConditionNode();

				// All three attributes are required here, because each is trimmed. The node is
				// also recorded in the condition map under its lowercased field.
				cn.setField(conditionNodeElement.attributeValue("Field").trim());
				cn.setMatchingMode(conditionNodeElement
						.attributeValue("MatchingMode").trim());
				cn.setValue(conditionNodeElement.attributeValue("Value").trim());
				conditionNodesHM.put(cn.getField().toLowerCase(), cn);
				drc.setConditionNodesHM(conditionNodesHM);

				// The fullycustomsql mode skips formatOutput: the raw Value is stored as
				// fullyCustomSql and no condition text or parameters are produced.
				if (cn.getMatchingMode().toLowerCase()
						.equals("fullycustomsql")) {
					drc.setFullyCustomSql(cn.getValue());
				} else {
					queryCondition = formatOutput(cn.getField(),
							cn.getMatchingMode(), cn.getValue(), drc,
							currentDB);
				}
			} else if (root.element("QuerySql").elements("Relationship")
					.size() == 1) {
				// 获取关系表达式元素
				Element rs = root.element("QuerySql").element(
						"Relationship");
				// Reached only when QuerySql has no single ConditionNode. The tree is built first,
				// then rendered, and the whole condition is wrapped in parentheses.
				Relationship relationShipModel = new Relationship();
				relationShipModel = queryRelationShip(rs, relationShipModel);

				StringBuffer sb = new StringBuffer("");
				sb = getQueryConditionsFromRelationShip(drc, sb,
						relationShipModel, currentDB);
				queryCondition = sb.toString();
			} else if (conditionNodeRootSize > 1
					|| root.element("QuerySql").elements("Relationship").size() > 1) {
				// Several ConditionNode or Relationship children directly under QuerySql are
				// rejected.
				log.debug("error.wrongFormat");
				throw new Exception(i18n.getValueByField(
						"error.wrongFormat", new Object[] { "QuerySql" }));
			}
		}

		drc.setQueryCondition(queryCondition);

		return drc;
	}
	
	/**
	 * 解析出 ConditionNodeOther 节点的字段名与值，按顺序放入列表，
	 * 存在 PgmCode 时将其移到列表开头
	 * @param requestPackageBody
	 * @return
	 * @throws Exception
	 */
	public LinkedList<String> getQueryConditionsOther( String requestPackageBody)
			throws Exception {
		// Holds flattened pairs: a field at an even index and its value at the following odd
		// index.
		LinkedList<String> linkedList = new LinkedList<String>();

		SAXReader reader = new SAXReader();
		// 禁止解析外部实体
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document document = null;
		Element root = null;

		try {
			document = reader.read(new ByteArrayInputStream(requestPackageBody
					.getBytes("UTF-8")));
			root = document.getRootElement();
		} catch (Exception e) {
			log.error("", e);
			throw new Exception(e);
		}

		int querySqlNodeSize = root.elements("QuerySql").size();
		if (querySqlNodeSize > 0) {
			if (root.element("QuerySql").elements("Relationship").size() == 1) {
				int rootNum = root.element("QuerySql").element("Relationship")
						.elements("ConditionNodeOther").size();
				for (int i = 0; i < rootNum; i++) {
					// 获取ConditionNodeOther 元素
					Element conditionNodeElement = (Element) root
							.element("QuerySql").element("Relationship")
							.elements("ConditionNodeOther").get(i);
					// Field and Value must both be present on every node, because each is trimmed.
					linkedList.add(i * 2, conditionNodeElement.attributeValue("Field")
							.trim());
					linkedList.add(i * 2 + 1, conditionNodeElement.attributeValue(
							"Value").trim());
				}
			if(linkedList.size()>0){
				//将指定的值放在指定位置
				int index = 0;
				String temp = "";
				boolean isExistPgmCode = false;
				// If PgmCode appears more than once, the last occurrence is the one that is moved.
				for(int i=0;i<linkedList.size();i++){
					if(linkedList.get(i).equals("PgmCode")){
						index = i;
						temp= linkedList.get(i+1);
						isExistPgmCode = true;
					}
				}
				// Moves the pair to the front, e.g. [A, 1, PgmCode, 7] becomes [PgmCode, 7, A, 1].
				// The two removes at the same index drop the name and then its value.
				if(isExistPgmCode){
					linkedList.remove(index);
					linkedList.remove(index);
					linkedList.add(0, "PgmCode");
					linkedList.add(1, temp);
				}
			}
			}
		}
		return linkedList;
	}
	
	
	/**
	 * 解析出用户翻页接口输入条件
	 * @param requestPackageBody
	 * @return
	 * @throws Exception
	 */
	public HashMap getQueryConditionsPage(String requestPackageBody)
			throws Exception {
		// Maps each ConditionNodePage Field to its Value, both trimmed. A repeated field keeps the
		// last value, and the map stays empty unless QuerySql has exactly one Relationship.
		HashMap hashMap = new HashMap();

		SAXReader reader = new SAXReader();
		// 禁止解析外部实体
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document document = null;
		Element root = null;

		try {
			document = reader.read(new ByteArrayInputStream(requestPackageBody
					.getBytes("UTF-8")));
			root = document.getRootElement();
		} catch (Exception e) {
			log.error("", e);
			throw new Exception(e);
		}

		int querySqlNodeSize = root.elements("QuerySql").size();
		if (querySqlNodeSize > 0) {
			if (root.element("QuerySql").elements("Relationship").size() == 1) {
				int rootNum = root.element("QuerySql").element("Relationship")
						.elements("ConditionNodePage").size();
				for (int i = 0; i < rootNum; i++) {
					// 获取ConditionNodePage 元素
					Element conditionNodeElement = (Element) root
							.element("QuerySql").element("Relationship")
							.elements("ConditionNodePage").get(i);
					hashMap.put(conditionNodeElement.attributeValue("Field")
							.trim(), conditionNodeElement.attributeValue(
							"Value").trim());
				}
			}
		}
		return hashMap;
	}

	/**
	 * Copies a Relationship element into the model recursively. All direct ConditionNode children
	 * are added before all nested Relationship children, so their interleaving in the XML is not
	 * kept. Attributes are stored untrimmed and may be null.
	 */
	private Relationship queryRelationShip(Element relationShip,
			Relationship oldRelationShipModel) {
		oldRelationShipModel.setRelation(relationShip.attributeValue("Relation"));

		Iterator i = relationShip.elementIterator("ConditionNode");
		while (i.hasNext()) {
			Element conditionNode = (Element) i.next();
			ConditionNode cn = new ConditionNode();
			cn.setField(conditionNode.attributeValue("Field"));
			cn.setMatchingMode(conditionNode.attributeValue("MatchingMode"));
			cn.setValue(conditionNode.attributeValue("Value"));

			oldRelationShipModel.getConditionNodeOrRelationship().add(cn);
		}

		Iterator i1 = relationShip.elementIterator("Relationship");
		while (i1.hasNext()) {
			Element relationShip1 = (Element) i1.next();
			// The child model is added to the list before it is filled; the recursive call fills
			// that same object in place.
			Relationship newRelationShipModel = new Relationship();
			oldRelationShipModel.getConditionNodeOrRelationship().add(
					newRelationShipModel);
			queryRelationShip(relationShip1, newRelationShipModel);
		}

		return oldRelationShipModel;
	}

	/**
	 * 将关系表达式递归拼接为查询条件
	 * 
	 * @param drc
	 * @param sb
	 * @param relationShip
	 * @param currentDB
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings({ "unused", "unchecked" })
	private StringBuffer getQueryConditionsFromRelationShip(
			DecodedQueryCondition drc, StringBuffer sb, Relationship relationShip,
			String currentDB) throws Exception {
		// Renders one Relationship as a parenthesized group: its condition nodes first, joined by
		// the Relation word, then each nested group prefixed by the same word. E.g. Relation "and"
		// with nodes a and b and one child group holding c gives roughly "( a and b  and ( c ))".
		// formatOutput adds parameters as the text is written, so parameter order matches
		// placeholder order.
		sb.append("(");
		String relation = relationShip.getRelation();
		
		List conditionNodeOrRelationship = relationShip
				.getConditionNodeOrRelationship();

		int nodeNum = 0;
		int relationShipNum = 0;

		int currentNodeCount = 0;
		int currentRelationShipCount = 0;
		// Nodes are counted first so that the joining word can be left off after the last node.
		for (int i = 0; i < conditionNodeOrRelationship.size(); i++) {
			if (conditionNodeOrRelationship.get(i) instanceof ConditionNode) {
				nodeNum++;
			}

			if (conditionNodeOrRelationship.get(i) instanceof Relationship) {
				relationShipNum++;
			}
		}

		for (int i = 0; i < conditionNodeOrRelationship.size(); i++) {
			Object object = conditionNodeOrRelationship.get(i);
			if (object instanceof ConditionNode) {
				currentNodeCount++;
				ConditionNode cn = (ConditionNode) object;

				String field = cn.getField() == null ? "" : cn
						.getField().trim();
				String matchingMode = cn.getMatchingMode() == null ? "" : cn
						.getMatchingMode().trim();
				String value = cn.getValue();

				HashMap<String, ConditionNode> conditionNodesHM = drc
						.getConditionNodesHM();
				// Registers the node under its lowercased field, or under its matching mode when
				// the field is blank. The map is stored back because getConditionNodesHM may have
				// returned a new one.
				conditionNodesHM.put(
						field.length() == 0 ? matchingMode.toLowerCase() : field
								.toLowerCase(), cn);
				drc.setConditionNodesHM(conditionNodesHM);

				sb.append(formatOutput(field, matchingMode, value, drc,
						currentDB));
				sb.append(" ");
				if (currentNodeCount != nodeNum) {
					sb.append(relation);
					sb.append(" ");
				}
			}

		}

		for (int i = 0; i < conditionNodeOrRelationship.size(); i++) {
			Object object = conditionNodeOrRelationship.get(i);
			if (object instanceof Relationship) {
				Relationship rs = (Relationship) object;
				sb.append(" ");
				// A nested group needs the joining word only if something comes before it: a
				// condition node or an earlier nested group.
				if (nodeNum > 0 || currentRelationShipCount > 0) {
					sb.append(relation);
					sb.append(" ");
				}
				currentRelationShipCount++;
				getQueryConditionsFromRelationShip(drc, sb, rs, currentDB);
			}
		}

		sb.append(")");
		return sb;
	}

	/**
	 * 根据条件节点中的 字段名称 匹配模式 值 返回相应的输出语句
	 * 
	 * @param field
	 * @param matchingMode
	 * @param value
	 * @param drc
	 * @param currentDB
	 * @return
	 * @throws Exception 
	 */
	@SuppressWarnings("unused")
	private String formatOutput(String field, String matchingMode, String value,
			DecodedQueryCondition drc, String currentDB) throws Exception {
		// Builds one comparison as " field operator placeholder " and appends the values to bind
		// to drc's parameter list.
		String convertedMatchingMode = null;
		String lowerCasedMatchingMode = matchingMode.trim().toLowerCase();

		// The lowercased matching mode is mapped to its SQL operator through
		// CommonData.matchingModes; an unknown mode throws before anything is written.
		convertedMatchingMode = CommonData.matchingModes
				.get(lowerCasedMatchingMode);

		// 判断 是否 MatchingMode属性的输入值时系统不支持的
		if (convertedMatchingMode == null) {
			throw new Exception(i18n.getValueByField(
					"error.unSupportedMatchingMode", new Object[] {
							matchingMode, field }));
		}

		

		field = field.trim().toLowerCase();

		// A configured entry in CommonData.customerConfigInfo replaces the lowercased field name,
		// and the checks below use the replaced name.
		String customerField = CommonData.customerConfigInfo.get(field);

		if (customerField != null) {
			field = customerField;
		}

		StringBuffer sb = new StringBuffer(" ");
		
		// starttime2 is written as the starttime column, so it can serve as the upper bound of a
		// range on that column.
		if("starttime2".equals(field)){
			sb.append("starttime");
		}else{
			sb.append(field);
		}
		sb.append(" ");
		sb.append(convertedMatchingMode);
		sb.append(" ");

		String uploadPersonNameField = "guidcreator";
		// The guidcreator field skips the table-field check and all the value handling below, so
		// only its name and operator are written and no parameter is added.
		if (!field.trim().toLowerCase().equals(uploadPersonNameField)) {
			// Except for outersql, the field must have a type in CommonData.filedsDataType, or the
			// condition is rejected.
			if (!lowerCasedMatchingMode.equals("outersql")
					&& CommonData.filedsDataType.get(field) == null) {
				throw new Exception(i18n.getValueByField(
						"error.notFieldOfTheTable", new Object[] { field, "CLIP" }));
			}
			if (lowerCasedMatchingMode.equals("in")
					|| lowerCasedMatchingMode.equals("notin")) {
				sb.append("(");
				sb.append(" ");
				// A comma list becomes one placeholder per item, with each value trimmed; e.g. "a,
				// b,c" writes "( ?,?,?) " and adds a, b and c. Inner empty items stay as empty
				// strings, while split drops trailing ones.
				String[] values = value.split(",");
				for (int i = 0; i < values.length; i++) {
					sb.append(i == 0 ? "?" : ",?");
					drc.getQueryParameters().add(values[i].trim());
				}
				sb.append(")");
				sb.append(" ");
			} else if (lowerCasedMatchingMode.equals("like")) {
				sb.append("?");
				// The value is wrapped for a contains match; e.g. "cat" binds "%cat%".
				drc.getQueryParameters().add("%" + value + "%");
				sb.append(" ");
			} else {
				if (matchingMode.trim().toLowerCase().equals("outersql")) {
					// outersql puts the Value text itself into the statement, and no parameter is
					// added.
					sb.append(value);
				} else {

					// 字段已在上面校验过，必有类型
					String lowerCasedDataType = CommonData.filedsDataType
							.get(field).trim().toLowerCase();
					// Only types flagged 1 in CommonData.iSdataTypeAddQuoMarks can take the Oracle
					// to_date form, and only when the type is datetime; every other case gets a
					// bare placeholder.
					if (CommonData.iSdataTypeAddQuoMarks
							.get(lowerCasedDataType).intValue() == 1) {
						if (currentDB != null
								&& currentDB.equalsIgnoreCase("oracle")
								&& lowerCasedDataType.equals("datetime")) {
							sb.append("to_date(");
							sb.append("?");
							// On this Oracle datetime path a bound is widened to a full day:
							// starttime gets the start-of-day time and starttime2 the end-of-day
							// time, which fits the to_date pattern.
							if("starttime".equals(field)){
								value += " 00:00:00";
							}else if("starttime2".equals(field)){
								value += " 23:59:59";
							}
							sb.append(",'yyyy-mm-dd hh24:mi:ss')");
						} else {
							sb.append("?");
						}
					} else {
						sb.append("?");
					}
					// This branch adds exactly one value per placeholder, after any time suffix
					// has been applied.
					drc.getQueryParameters().add(value);
				}
				sb.append(" ");
			}
		}
		return sb.toString();
	}

	/**
	 * 获取查询的sql语句
	 * 
	 * @param queryCondition
	 * @return
	 */
	public String getQuerySql(DecodedQueryCondition queryCondition) {
		// Uses the argument's querySql field, not its queryCondition, as the where clause of a
		// select over clip; with no such text it returns the unfiltered select.
		String querySql = "select * from clip";
		String whereCondition = queryCondition.getQuerySql();
		if (whereCondition != null && whereCondition.trim().length() > 0) {
			whereCondition = " where " + whereCondition + " ";
			querySql = querySql + whereCondition;
		}
		return querySql;
	}

	public String getQuerySql(String queryPrefix, String queryCondition) {
		// Returns null, not the bare prefix, when the condition is blank.
		String querySql = null;
		if (queryCondition != null && queryCondition.trim().length() > 0) {
			queryCondition = " where " + queryCondition + " ";
			querySql = queryPrefix + queryCondition;
		}
		return querySql;
	}

	/**
	 * 不分页的查询sql
	 * 
	 * @param queryPrefix
	 * @param queryCondition
	 * @param resultControlItems
	 * @return
	 */
	public String getSimpleClipsQuerySqlWithoutPaging(String queryPrefix,
			String queryCondition, HashMap<String, String> resultControlItems) {
		String querySql = "";

		querySql = querySql + queryPrefix;
		// Turning icons off removes the first "pdwiconbuf,", "sizeIconX," and "sizeIconY," from
		// the prefix, so these columns must appear there in that comma-followed form to be
		// removed.
		boolean isReturnIcon = getIsReturnIcon(resultControlItems);
		if (!isReturnIcon) {
			querySql = querySql.replaceFirst("pdwiconbuf,", "").replaceFirst(
					"sizeIconX,", "").replaceFirst("sizeIconY,", "");
		}

		// Validated before assembly, so an unaccepted orderByStatement throws. The order clause is
		// appended whether or not a condition exists.
		String orderByStatement = getOrderByStatement(resultControlItems);

		if (queryCondition != null && queryCondition.trim().length() > 0) {
			queryCondition = " where " + queryCondition + " ";
			querySql = querySql + queryCondition;
			if (orderByStatement.length() > 0) {
				querySql = querySql + " " + orderByStatement;
			}
		} else {
			if (orderByStatement.length() > 0) {
				querySql = querySql + " " + orderByStatement;
			}
		}

		return querySql;
	}

	private String sqlServerQuerySql(String queryPrefix, String queryCondition,
			HashMap<String, String> resultControlItems) throws Exception {
		String querySql = "";

		boolean isReturnIcon = getIsReturnIcon(resultControlItems);
		String orderByStatement = getOrderByStatement(resultControlItems);
		Integer offset = getOffSet(resultControlItems);
		Integer limit = getLimit(resultControlItems);

		log.debug("sqlServerQuerySql -> offset : " + offset);
		log.debug("sqlServerQuerySql -> limit : " + limit);

		boolean isExisteQueryCondition = false;
		if (queryCondition != null && queryCondition.trim().length() > 0) {
			isExisteQueryCondition = true;
		}

		// With neither offset nor limit the unpaged form is used; giving one without the other
		// fails the legality check below.
		if (offset == null && limit == null) {
			querySql = getSimpleClipsQuerySqlWithoutPaging(queryPrefix,
					queryCondition, resultControlItems);
		} else {// 翻页的情况

			boolean isLegal = isPagingInputLegal(resultControlItems);
			if (isLegal == false) {
				throw new Exception(i18n.getValueByField(
						"error.illegalPagingInput", null));
			}

			// 从零记录开始
			int startIndex = offset.intValue() + 1;
			// For offset 20 and limit 10: startIndex is 21 and endIndex is 30, so the page takes
			// the top 10 rows after skipping the first 20 guidItem values.
			int endIndex = offset.intValue() + limit.intValue();
			int returnRecordsNum = endIndex - startIndex + 1;

			querySql = querySql + queryPrefix;
			// 判断是否有缩略图信息返回
			if (!isReturnIcon) {
				querySql = querySql.replaceFirst("pdwiconbuf,", "")
						.replaceFirst("sizeIconX,", "").replaceFirst(
								"sizeIconY,", "");
			}

			// 将开头的 select 替换为 select top N
			querySql = querySql.replaceFirst(querySql.substring(0, "select"
					.length()), "select top " + returnRecordsNum);

			// The outer and inner where clauses both hold the condition, so the subquery skips the
			// first startIndex - 1 matching rows in the same order as the outer page.
			if (isExisteQueryCondition) {
				StringBuffer sb = new StringBuffer(querySql);

				sb.append(" where ");
				// 用户的过滤条件
				sb.append(queryCondition + " ");
				sb.append("and guidItem not in ");
				sb.append("(");
				sb.append("select top ");
				sb.append(startIndex - 1);
				sb.append(" guidItem from clip ");

				
					sb.append(" where ");
					// 用户的过滤条件
					sb.append(queryCondition + " ");
					
				
				if (orderByStatement.length() > 0) {// 如果用户指定了 排序信息，则进行相关处理
					sb.append(orderByStatement);
				}
				sb.append(") ");

				if (orderByStatement.length() > 0) {
					sb.append(orderByStatement);
				}

				querySql = sb.toString();
			} else {// 用户没有输入过滤条件
				// Without a filter, the subquery skips the first startIndex - 1 rows of the whole
				// clip table in the requested order.
				StringBuffer sb = new StringBuffer(querySql);
				sb.append(" where ");
				sb.append("guidItem not in ");
				sb.append("(");
				sb.append("select top ");
				sb.append(startIndex - 1);
				sb.append(" guidItem from clip ");
				if (orderByStatement.length() > 0) {
					sb.append(orderByStatement);
				}
				sb.append(") ");
				if (orderByStatement.length() > 0) {
					sb.append(orderByStatement);
				}

				querySql = sb.toString();
			}

		}

		return querySql;
	}

	/**
	 * 基本视频信息返回的sql获取方法
	 * 
	 * limit offset,length limit 子句可以被用于强制 SELECT 语句返回指定的记录数。Limit 接受一个或两个数字参数。参数必须是一个整数常量。
	 * 如果给定两个参数，第一个参数指定第一个返回记录行的偏移量，第二个参数指定返回记录行的最大数目。初始记录行的偏移量是 0(而不是 1)
	 * 
	 * @param queryPrefix 查询的字段信息
	 * @param queryCondition 查询的条件
	 * @param resultControlItems 视频返回信息的控制参数
	 * @param currentDB
	 * @return querySQL; the SQL Server paged form holds queryCondition twice, so its parameters
	 *         are bound twice
	 * @throws Exception
	 */
	public String getSimpleClipsQuerySql(String queryPrefix,
			String queryCondition,
			HashMap<String, String> resultControlItems, String currentDB)
			throws Exception {
		String querySql;

		Integer offset = getOffSet(resultControlItems);
		Integer limit = getLimit(resultControlItems);

		boolean isLegal = isPagingInputLegal(resultControlItems);
		// SQL Server uses its own top/not-in form. This name check ignores case, while mysql,
		// oracle and db2 below must be given in lowercase.
		if (currentDB.equalsIgnoreCase("sqlserver")) {
			querySql = sqlServerQuerySql(queryPrefix, queryCondition,
					resultControlItems);
		} else if (offset == null && limit == null) {
			querySql = getSimpleClipsQuerySqlWithoutPaging(queryPrefix,
					queryCondition, resultControlItems);
		} else {
			if (isLegal == false) {
				throw new Exception(i18n.getValueByField(
						"error.illegalPagingInput", null));
			}

			// The unpaged statement, with its order clause, is passed to the Hibernate dialect,
			// which rewrites it into that database's paging syntax using offset and limit.
			String sqlWithoutPating = getSimpleClipsQuerySqlWithoutPaging(
					queryPrefix, queryCondition, resultControlItems);

			Dialect dialect = null;
			if (currentDB.equals("mysql")) {
				dialect = new MySQLDialect();
			} else if (currentDB.equals("oracle")) {
				dialect = new OracleDialect();
			} else if (currentDB.equals("db2")) {
				dialect = new DB2Dialect();
			}
			querySql = dialect.getLimitString(sqlWithoutPating, offset,
					limit);

		}

		log.debug("getSimpleClipsQuerySql +++++ " + querySql);
		return querySql;
	}

	/**
	 * The new values are ? parameters: bind the UpdateFields values in their order, then
	 * dc.getQueryParameters().
	 */
	public String getUpdateSql(DecodedQueryCondition dc, String table,
			String currentDB) throws Exception {

		// Produces e.g. "update T set  a = ?, b = ? where cond", with Oracle datetime fields
		// wrapped in to_date.
		StringBuffer sb = new StringBuffer("update ");
		sb.append(table);
		sb.append(" set ");

		UpdateFields ufs = dc.getUpdateFields();

		if (ufs != null && (ufs != null && ufs.getItem() != null)) {
			int size = ufs.getItem().size();
			for (int i = 0; i < size; i++) {
				Item item = ufs.getItem().get(i);
				String field = item.getField();

				sb.append(" ");
				sb.append(field);
				sb.append(" ");
				sb.append("=");
				sb.append(" ");

				String lowerCasedDataType = null;
				// The field is looked up as given, without lowercasing. An unknown field fails the
				// lookup and is reported as not a field of the table.
				try {
					lowerCasedDataType = CommonData.filedsDataType
							.get(field).trim().toLowerCase();
				} catch (Exception e) {
					log.error("", e);
					throw new Exception(i18n.getValueByField(
							"error.notFieldOfTheTable", new Object[] { field,
									table }));
				}
				if (CommonData.iSdataTypeAddQuoMarks.get(lowerCasedDataType)
						.intValue() == 1) {
					if (currentDB.equalsIgnoreCase("oracle")
							&& lowerCasedDataType.equals("datetime")) {
						sb.append("to_date(");
						sb.append("?");
						sb.append(",'yyyy-mm-dd hh24:mi:ss')");
					} else {
						sb.append("?");
					}
				} else {
					sb.append("?");
				}
				// A comma separates the assignments; the last one is followed by a space before
				// the optional where clause.
				if (i != size - 1) {
					sb.append(",");
				} else {
					sb.append(" ");
				}
			}

			// 处理 视频记录的过滤条件
			String queryCondition = dc.getQueryCondition();
			// Without a condition, the statement has no where clause and applies to every row of
			// the table.
			if (queryCondition != null && queryCondition.trim().length() > 0) {
				sb.append("where ");
				sb.append(queryCondition);
			}

		} else {
			// An absent or empty UpdateFields section is rejected.
			throw new Exception(
					i18n.getValueByField("error.noUpdatedField", null));
		}

		log.debug("update sql : " + sb.toString());
		return sb.toString();
	}

}
