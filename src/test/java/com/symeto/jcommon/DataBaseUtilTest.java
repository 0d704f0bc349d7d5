package com.symeto.jcommon;

import static org.junit.Assert.*;

import com.symeto.jcommon.DataBaseUtil.DBType;
import com.symeto.jcommon.model.DataBaseConnectionInfo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.Test;

public class DataBaseUtilTest {

	private static final String TABLES = "create table parent(id int primary key, name varchar(50));"
			+ "create table child(id int primary key, parent_id int references parent(id), text varchar(50));";

	private static String sqlServer(String name) {
		return "jdbc:h2:mem:" + name + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1;"
				+ "INIT=CREATE SCHEMA IF NOT EXISTS dbo\\;SET SCHEMA dbo";
	}

	private static void execute(String url, String user, String sql) throws Exception {
		try (Connection c = DriverManager.getConnection(url, user, ""); Statement s = c.createStatement()) {
			s.execute(sql);
		}
	}

	private static String rows(String url, String table) throws Exception {
		StringBuilder sb = new StringBuilder();
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement();
				ResultSet rs = s.executeQuery("select * from " + table + " order by id")) {
			while (rs.next()) {
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					sb.append(rs.getString(i)).append(i == rs.getMetaData().getColumnCount() ? ";" : "|");
				}
			}
		}
		return sb.toString();
	}

	private static String exportChild(String source) throws Exception {
		execute(source, "sa", TABLES + "insert into parent values (1, 'abc (x) 中');insert into child values (7, 1, '全角Ａ、');");
		return new DataBaseUtil().exportDataTable(DBType.SQLServer, source, "sa", "", Arrays.asList("child"));
	}

	private static String importInto(String name, String xml, String table) throws Exception {
		String target = sqlServer(name);
		execute(target, "sa", TABLES);
		assertTrue(new DataBaseUtil().importDataTable(DBType.SQLServer, target, "sa", "", Arrays.asList(table), xml));
		return target;
	}

	@Test
	public void exportBringsTheTablesDependedOn() throws Exception {
		String xml = exportChild(sqlServer("export"));
		assertTrue(xml, xml.indexOf("<table name=\"parent\">") < xml.indexOf("<table name=\"child\">"));
		assertTrue(xml, xml.contains("abc (x) &#20013;") && xml.contains("&#20840;&#35282;&#65313;&#12289;"));
		assertFalse(xml, xml.contains("dbo."));
		assertEquals(Arrays.asList("PARENT", "CHILD"), new DataBaseUtil().getImportInfo(xml));
	}

	@Test
	public void importWritesTheNamedTablesAndTheirDependenciesOnly() throws Exception {
		String xml = exportChild(sqlServer("export2"));
		String target = importInto("import", xml, "child");
		assertEquals("1|abc (x) 中;", rows(target, "parent"));
		assertEquals("7|1|全角Ａ、;", rows(target, "child"));
		target = importInto("import2", xml, "parent");
		assertEquals("1|abc (x) 中;", rows(target, "parent"));
		assertEquals("", rows(target, "child"));
	}

	@Test
	public void exportedTextComesBackAsItWas() throws Exception {
		String source = sqlServer("roundTrip");
		execute(source, "sa", TABLES + "insert into parent values (1, '“引号”·30℃');insert into child values (1, 1, '上海 上海市');"
				+ "insert into child values (2, 1, '张三 (张)');insert into child values (3, 1, '数组[0] 中');");
		String xml = new DataBaseUtil().exportDataTable(DBType.SQLServer, source, "sa", "", Arrays.asList("child"));
		assertEquals(Arrays.asList("PARENT", "CHILD"), new DataBaseUtil().getImportInfo(xml));
		String target = importInto("roundTripTarget", xml, "child");
		assertEquals(rows(source, "parent") + rows(source, "child"), rows(target, "parent") + rows(target, "child"));
	}

	@Test
	public void aFailedConnectDoesNotReuseTheLastDatabase() throws Exception {
		DataBaseUtil util = new DataBaseUtil();
		String first = sqlServer("firstTarget");
		execute(first, "sa", TABLES);
		assertTrue(util.importDataTable(DBType.SQLServer, first, "sa", "", Arrays.asList("parent"), exportChild(sqlServer("firstSource"))));
		assertTrue(util.jdbcConnection.isClosed());
		String second = sqlServer("secondTarget");
		execute(second, "sa", TABLES);
		String xml = exportChild(sqlServer("secondSource")).replace("abc (x)", "other");
		assertFalse(util.importDataTable(DBType.SQLServer, second, "sa", "wrong", Arrays.asList("parent"), xml));
		assertEquals("1|abc (x) 中;", rows(first, "parent"));
		assertEquals("", rows(second, "parent"));
	}

	@Test
	public void oracleExport() throws Exception {
		String url = "jdbc:h2:mem:ora;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=CREATE SCHEMA IF NOT EXISTS SCOTT\\;SET SCHEMA SCOTT";
		execute(url, "scott", TABLES + "insert into parent values (2, '中');");
		DataBaseUtil util = new DataBaseUtil();
		String xml = util.exportDataTable(DBType.Oracle, url, "scott", "", Arrays.asList("PARENT"));
		assertTrue(util.jdbcConnection.isClosed());
		assertTrue(xml, xml.contains("<table name=\"PARENT\">") && xml.contains("<value>&#20013;</value>"));
	}

	@Test
	public void connectionTests() throws Exception {
		DataBaseUtil util = new DataBaseUtil();
		assertTrue(util.testDBConnection("org.h2.Driver", "jdbc:h2:mem:", "sa", ""));
		assertFalse(util.testDBConnection("org.h2.Driver", "jdbc:none:x", "sa", ""));
		DataBaseConnectionInfo info = new DataBaseConnectionInfo();
		info.setDriverName("no.such.Driver");
		assertFalse(util.testDBConnection(info));
		info.setDriverName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
		info.setDataSource("127.0.0.1:1");
		info.setInitialCatalog("db");
		assertFalse(util.testDBConnection(info));
		util.getConnection(DBType.SQLServer, sqlServer("deps"), "sa", "");
		assertArrayEquals(new String[] { "nosuch" }, util.getDepentTable("nosuch"));
	}
}
