package com.symeto.jcommon;

import static org.junit.Assert.*;

import com.symeto.jcommon.query.DecodedQueryCondition;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

public class DBQueryUtilTest {

	@BeforeClass
	public static void fieldTypes() {
		CommonData.filedsDataType.put("name", "varchar");
		CommonData.filedsDataType.put("size", "int");
		CommonData.filedsDataType.put("starttime", "datetime");
		CommonData.filedsDataType.put("starttime2", "datetime");
	}

	private static String query(String resultControl, String querySql) {
		return "<Query><ResultControl>" + resultControl + "</ResultControl><QuerySql>" + querySql + "</QuerySql></Query>";
	}

	private static String node(String field, String mode, String value) {
		return "<ConditionNode Field=\"" + field + "\" MatchingMode=\"" + mode + "\" Value=\"" + value + "\"/>";
	}

	private static String item(String field, String value) {
		return "<Item Field=\"" + field + "\" Value=\"" + value + "\"/>";
	}

	private static DecodedQueryCondition decode(String xml, String db) {
		return DBQueryUtil.getDecodedQueryConditionByStrQuery(xml, db);
	}

	private static String paged(String resultControl, String querySql, String db) throws Exception {
		DecodedQueryCondition dc = decode(query(resultControl, querySql), db);
		return dc.getSimpleClipsQuerySql("select guidItem,pdwiconbuf,sizeIconX,sizeIconY,name from clip",
				dc.getQueryCondition(), dc.getResultControlItems(dc), db);
	}

	private static String error(String xml) {
		try {
			new DecodedQueryCondition().getQueryConditions(xml, "sqlserver");
		} catch (Exception e) {
			return e.getMessage();
		}
		return null;
	}

	@Test
	public void whereClauseFromRelationships() {
		String xml = query("", "<Relationship Relation=\"And\">" + node("name", "Like", "news") + node("Size", "GreaterThan", "100")
				+ node("size", "In", "1,2") + "<Relationship Relation=\"Or\">" + node("name", "Equal", "a") + node("name", "NotEqual", "b")
				+ "</Relationship></Relationship>");
		assertEquals("( name like '%news%'  And  size > 100  And  size in ( 1,2)   And ( name = 'a'  Or  name <> 'b'  ))",
				decode(xml, "sqlserver").getQueryCondition());
		assertEquals(" size <= 5 ", decode(query("", node("size", "LessEqual", "5")), "mysql").getQueryCondition());
	}

	@Test
	public void fullyCustomSqlAndBlankQuery() {
		DecodedQueryCondition dc = decode(query("", node("any", "FullyCustomSql", "select 1")), "sqlserver");
		assertEquals("select 1", dc.getFullyCustomSql());
		assertNull(dc.getQueryCondition());
		dc = decode("  ", "sqlserver");
		assertNull(dc.getQueryCondition());
		assertNull(dc.getRecordControl());
	}

	@Test
	public void oracleDatesBecomeToDate() {
		String xml = query("", "<Relationship Relation=\"And\">" + node("starttime", "GreaterEqual", "2024-01-02")
				+ node("starttime2", "LessEqual", "2024-01-03") + "</Relationship>");
		assertEquals("( starttime >= to_date('2024-01-02 00:00:00','yyyy-mm-dd hh24:mi:ss')  And "
				+ " starttime <= to_date('2024-01-03 23:59:59','yyyy-mm-dd hh24:mi:ss')  )", decode(xml, "oracle").getQueryCondition());
		assertEquals(" starttime >= '2024-01-02' ", decode(query("", node("starttime", "GreaterEqual", "2024-01-02")), "mysql").getQueryCondition());
	}

	@Test
	public void pagedSelects() throws Exception {
		String paging = item("OffSet", "20") + item("Limit", "10") + item("orderByStatement", "order by name");
		String cond = node("name", "Equal", "a");
		assertEquals("select top 10 guidItem,pdwiconbuf,sizeIconX,sizeIconY,name from clip where  name = 'a'  and guidItem not in "
				+ "(select top 20 guidItem from clip  where  name = 'a'  order by name) order by name", paged(paging, cond, "sqlserver"));
		assertEquals("select top 10 guidItem,name from clip where guidItem not in (select top 20 guidItem from clip order by name) order by name",
				paged(paging + item("isReturnIcon", "0"), "", "SQLServer"));
		String plain = "select guidItem,pdwiconbuf,sizeIconX,sizeIconY,name from clip where  name = 'a'   order by name";
		assertEquals(plain + " limit ?, ?", paged(paging, cond, "mysql"));
		assertEquals("select * from ( select row_.*, rownum rownum_ from ( " + plain + " ) row_ ) where rownum_ <= ? and rownum_ > ?",
				paged(paging, cond, "oracle"));
		assertEquals("select * from ( select rownumber() over(order by name) as rownumber_, guidItem,pdwiconbuf,sizeIconX,sizeIconY,name from clip where "
				+ " name = 'a'   order by name ) as temp_ where rownumber_ between ?+1 and ?", paged(paging, cond, "db2"));
		assertEquals(plain, paged(item("orderByStatement", "order by name"), cond, "mysql"));
		assertEquals("select guidItem,name from clip", paged(item("isReturnIcon", "0"), "", "sqlserver"));
	}

	@Test
	public void updateSqlTakesTheConditionAsWhere() throws Exception {
		String xml = "<Query><UpdateFields>" + item("name", "b") + item("size", "3") + "</UpdateFields><QuerySql>"
				+ node("size", "Equal", "1") + "</QuerySql></Query>";
		assertEquals("update clip set  name = 'b', size = 3 where  size = 1 ", decode(xml, "sqlserver").getUpdateSql(decode(xml, "sqlserver"), "clip", "sqlserver"));
	}

	@Test
	public void otherAndPageForms() throws Exception {
		String xml = "<Query><QuerySql><Relationship><ConditionNodeOther Field=\"a\" Value=\"1\"/><ConditionNodeOther Field=\"PgmCode\" Value=\"P\"/>"
				+ "<ConditionNodePage Field=\"page\" Value=\" 2 \"/></Relationship></QuerySql></Query>";
		DecodedQueryCondition dc = new DecodedQueryCondition();
		assertEquals(Arrays.asList("PgmCode", "P", "a", "1"), dc.getQueryConditionsOther(xml));
		HashMap<String, String> page = new HashMap<String, String>();
		page.put("page", "2");
		assertEquals(page, dc.getQueryConditionsPage(xml));
	}

	@Test
	public void errorsCarryTheBundleText() throws Exception {
		assertNull(decode(query("", node("name", "Between", "a")), "sqlserver"));
		assertEquals("Matching mode Between of field name is not supported.", error(query("", node("name", "Between", "a"))));
		assertEquals("color is not a field of the table CLIP.", error(query("", node("Color", "Equal", "red"))));
		assertEquals("The QuerySql element is not in the expected format.", error(query("", node("name", "Equal", "a") + node("name", "Equal", "b"))));
		String illegal = "Illegal paging input: OffSet must be 0 or more and Limit more than 0.";
		for (String db : new String[] { "sqlserver", "mysql" }) {
			try {
				paged(item("OffSet", "-1") + item("Limit", "10"), "", db);
				fail(db);
			} catch (Exception e) {
				assertEquals(illegal, e.getMessage());
			}
		}
		try {
			new DecodedQueryCondition().getUpdateSql(decode(query("", ""), "sqlserver"), "clip", "sqlserver");
			fail();
		} catch (Exception e) {
			assertEquals("No field to update was given.", e.getMessage());
		}
	}

	@Test
	public void messagesFromTheBundle() {
		assertEquals("jcommon test", I18nUtil.getValueByField("webapp.name", new Object[] { "test" }));
		assertEquals("The {0} element is not in the expected format.", I18nUtil.getValueByField("error.wrongFormat", null));
		assertEquals("", I18nUtil.getValueByField("no.such.key", new Object[0]));
	}
}
