package com.symeto.jcommon;

import static org.junit.Assert.*;

import com.symeto.jcommon.query.DecodedQueryCondition;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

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
		DecodedQueryCondition dc = decode(xml, "sqlserver");
		assertEquals("( name like ?  And  size > ?  And  size in ( ?,?)   And ( name = ?  Or  name <> ?  ))", dc.getQueryCondition());
		assertEquals(Arrays.asList("%news%", "100", "1", "2", "a", "b"), dc.getQueryParameters());
		assertEquals(" size <= ? ", decode(query("", node("size", "LessEqual", "5")), "mysql").getQueryCondition());
		xml = query("", "<Relationship Relation=\"Or\"><Relationship Relation=\"And\">" + node("size", CommonData.MatchingMode_notIn, "1, 2")
				+ node("", CommonData.MatchingMode_OutSql, "not exists (select 1 from clip)") + "</Relationship><Relationship Relation=\"And\">"
				+ node("name", "Equal", "a") + "</Relationship></Relationship>");
		dc = decode(xml, "sqlserver");
		assertEquals("( ( size not in ( ?,?)  And    not exists (select 1 from clip)  ) Or ( name = ?  ))", dc.getQueryCondition());
		assertEquals(Arrays.asList("1", "2", "a"), dc.getQueryParameters());
	}

	@Test
	public void conditionValuesAreBoundAsParameters() throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:h2:mem:", "sa", ""); Statement s = c.createStatement()) {
			s.execute("create table clip(guidItem int, name varchar(50), size int);insert into clip values (1, 'O''Brien', 5), (2, 'news', 7)");
			DecodedQueryCondition dc = decode(query("", "<Relationship Relation=\"And\">" + node("name", "Equal", "O'Brien")
					+ node("name", "Like", "'Br") + node("size", "In", "5,6") + "</Relationship>"), "mysql");
			assertEquals("1", rows(c, "select guidItem from clip where " + dc.getQueryCondition(), dc.getQueryParameters()));
			String xml = "<Query><UpdateFields>" + item("name", "it's") + "</UpdateFields><QuerySql>" + node("size", "Equal", "7") + "</QuerySql></Query>";
			dc = decode(xml, "mysql");
			assertEquals(1, prepare(c, dc.getUpdateSql(dc, "clip", "mysql"), Arrays.asList("it's", dc.getQueryParameters().get(0))).executeUpdate());
			assertEquals("2", rows(c, "select guidItem from clip where name = ?", Arrays.asList("it's")));
		}
	}

	/** The statement with its ? bound in order; the test's connection closes it. */
	private static PreparedStatement prepare(Connection c, String sql, List<String> parameters) throws Exception {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < parameters.size(); i++) {
			ps.setString(i + 1, parameters.get(i));
		}
		return ps;
	}

	private static String rows(Connection c, String sql, List<String> parameters) throws Exception {
		StringBuilder sb = new StringBuilder();
		try (ResultSet rs = prepare(c, sql, parameters).executeQuery()) {
			while (rs.next()) {
				sb.append(rs.getString(1));
			}
		}
		return sb.toString();
	}

	@Test
	public void oracleDatesBecomeToDate() {
		String xml = query("", "<Relationship Relation=\"And\">" + node("starttime", "GreaterEqual", "2024-01-02")
				+ node("starttime2", "LessEqual", "2024-01-03") + "</Relationship>");
		DecodedQueryCondition dc = decode(xml, "oracle");
		assertEquals("( starttime >= to_date(?,'yyyy-mm-dd hh24:mi:ss')  And  starttime <= to_date(?,'yyyy-mm-dd hh24:mi:ss')  )", dc.getQueryCondition());
		assertEquals(Arrays.asList("2024-01-02 00:00:00", "2024-01-03 23:59:59"), dc.getQueryParameters());
		dc = decode(query("", node("starttime", "GreaterEqual", "2024-01-02")), "mysql");
		assertEquals(" starttime >= ? ", dc.getQueryCondition());
		assertEquals(Arrays.asList("2024-01-02"), dc.getQueryParameters());
	}

	@Test
	public void pagedSelects() throws Exception {
		String paging = item("OffSet", "20") + item("Limit", "10") + item("orderByStatement", "order by name");
		String cond = node("name", "Equal", "a");
		assertEquals("select top 10 guidItem,pdwiconbuf,sizeIconX,sizeIconY,name from clip where  name = ?  and guidItem not in "
				+ "(select top 20 guidItem from clip  where  name = ?  order by name) order by name", paged(paging, cond, "sqlserver"));
		assertEquals("select top 10 guidItem,name from clip where guidItem not in (select top 20 guidItem from clip order by name) order by name",
				paged(paging + item("isReturnIcon", "0"), "", "SQLServer"));
		String plain = "select guidItem,pdwiconbuf,sizeIconX,sizeIconY,name from clip where  name = ?   order by name";
		assertEquals(plain + " limit ?, ?", paged(paging, cond, "mysql"));
		assertEquals("select * from ( select row_.*, rownum rownum_ from ( " + plain + " ) row_ ) where rownum_ <= ? and rownum_ > ?",
				paged(paging, cond, "oracle"));
		assertEquals("select * from ( select rownumber() over(order by name) as rownumber_, guidItem,pdwiconbuf,sizeIconX,sizeIconY,name from clip where "
				+ " name = ?   order by name ) as temp_ where rownumber_ between ?+1 and ?", paged(paging, cond, "db2"));
		assertEquals(plain, paged(item("orderByStatement", "order by name"), cond, "mysql"));
		assertEquals("select guidItem,name from clip", paged(item("isReturnIcon", "0"), "", "sqlserver"));
	}

	@Test
	public void updateSqlTakesTheConditionAsWhere() throws Exception {
		String xml = "<Query><UpdateFields>" + item("name", "b") + item("size", "3") + "</UpdateFields><QuerySql>"
				+ node("size", "Equal", "1") + "</QuerySql></Query>";
		assertEquals("update clip set  name = ?, size = ? where  size = ? ", decode(xml, "sqlserver").getUpdateSql(decode(xml, "sqlserver"), "clip", "sqlserver"));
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
		assertEquals("color is not a field of the table CLIP.", error(query("", node("Color", "Like", "red"))));
		assertEquals("The QuerySql element is not in the expected format.", error(query("", node("name", "Equal", "a") + node("name", "Equal", "b"))));
		String illegal = "Illegal paging input: OffSet must be 0 or more and Limit more than 0.";
		for (String db : new String[] { "sqlserver", "mysql" }) {
			try {
				paged(item("OffSet", "-1") + item("Limit", "10"), "", db);
				fail(db);
			} catch (Exception e) {
				assertEquals(illegal, e.getMessage());
			}
			try {
				paged(item("orderByStatement", "order by name; delete from clip"), "", db);
				fail(db);
			} catch (IllegalArgumentException e) {
				assertEquals("The orderByStatement element is not in the expected format.", e.getMessage());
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
