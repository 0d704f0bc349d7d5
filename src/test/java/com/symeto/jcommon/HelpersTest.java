package com.symeto.jcommon;

import static org.junit.Assert.*;

import com.dayang.dao.netmanage30.entity.ProgramEntity;
import com.dayang.dao.netmanage30.model.Program;
import com.symeto.jcommon.dialect.ExOracle10gDialect;
import com.symeto.jcommon.dialect.ExOracleDialect;
import com.symeto.jcommon.dialect.ExSQLServerDialect;
import com.symeto.jcommon.jaxb.Note;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.hibernate.dialect.Dialect;
import org.junit.Test;

public class HelpersTest {

	private static Clip clip(String name, Clip parent) {
		Clip c = new Clip();
		c.name = name;
		c.size = name.length();
		c.created = new Date(0);
		c.parent = parent;
		return c;
	}

	@Test
	public void cloneObjSelfCopiesNestedObjectsAndSets() {
		Clip chain = clip("c1", clip("c2", clip("c3", clip("c4", clip("c5", null)))));
		chain.children = Collections.singleton(clip("child", null));
		chain.created = new Date(-62135769600000L);
		Clip copy = (Clip) CloneUtil.cloneObjSelf(chain, true);
		assertEquals("c1", copy.name);
		assertEquals(Integer.valueOf(2), copy.size);
		assertEquals(TimeUnit.SECONDS, copy.unit);
		assertNull(copy.created);
		assertEquals(new Date(0), copy.parent.created);
		assertNotSame(chain.parent, copy.parent);
		assertEquals("c4", copy.parent.parent.parent.name);
		assertNull(copy.parent.parent.parent.parent);
		assertNull(copy.parent.children);
		assertEquals(HashSet.class, copy.children.getClass());
		assertEquals("child", copy.children.iterator().next().name);
		List<?> list = (List<?>) CloneUtil.cloneObjSelf(Arrays.asList(chain, chain.parent), false);
		assertEquals("c2", ((Clip) list.get(1)).name);
		assertNull(((Clip) list.get(0)).children);
	}

	@Test
	public void cloneObjectIntoATargetPackage() {
		Clip source = clip("c1", clip("c2", null));
		source.children = Collections.singleton(clip("child", null));
		ClipCopy copy = (ClipCopy) CloneUtil.cloneObject(source, "com.symeto.jcommon", "Copy", true, 1, false);
		assertEquals("c1", copy.name);
		assertEquals(TimeUnit.SECONDS, copy.unit);
		assertEquals(ClipCopy.class, copy.parent.getClass());
		assertEquals("child", ((Clip) copy.children.get(0)).name);
		assertNull(CloneUtil.cloneObject(source, "com.symeto.jcommon", "Missing", true, 1, false));
	}

	@Test
	public void entitiesToAndFromTheirPackages() {
		ProgramEntity entity = (ProgramEntity) CloneUtil.cloneObject(new Program("news", 30L), false);
		assertEquals("news", entity.getTitle());
		assertEquals(Boolean.TRUE, entity.getLive());
		assertEquals(new BigDecimal("1.5"), entity.getRate());
		ProgramEntity viaInstance = (ProgramEntity) new CloneUtil().cloneObject1(new Program("n", 30L), false, 1);
		assertEquals(Long.valueOf(30), viaInstance.getLength());
		assertEquals(new BigDecimal("1.5"), viaInstance.getRate());
		Program back = (Program) ((List<?>) CloneUtil.cloneEntityToDB(Arrays.asList(entity))).get(0);
		assertEquals("news", back.getTitle());
		assertEquals(Long.valueOf(30), back.getLength());
		assertEquals(Boolean.TRUE, back.getLive());
		assertEquals(new BigDecimal("1.5"), back.getRate());
		assertNull(CloneUtil.cloneObject(clip("c", null), false));
	}

	@Test
	public void classAttributes() {
		assertEquals("title, length, live, rate", ClassUtil.getClassAttribute(ProgramEntity.class));
		assertEquals("*", ClassUtil.getClassAttribute(Object.class));
	}

	@Test
	public void clipTrimPoints() {
		assertEquals(150, ClipUtil.getTSStreamTrimIn(100, 500, 50));
		assertEquals(500, ClipUtil.getTSStreamTrimIn(100, 500, 450));
		assertEquals(100, ClipUtil.getTSStreamTrimIn(100, 500, -50));
		assertEquals(150, ClipUtil.getTSStreamTrimOut(100, 500, 50));
		assertEquals(500, ClipUtil.getTSStreamTrimOut(100, 500, 450));
		assertEquals(50, ClipUtil.getTSStreamTrimOut(100, 500, -50));
	}

	@Test
	public void jaxbRoundTrip() {
		Note note = new Note();
		note.text = "中文 text";
		String xml = JaxbUtil.object2xml(note, "com.symeto.jcommon.jaxb");
		assertEquals("中文 text", ((Note) JaxbUtil.xml2Object(xml, "com.symeto.jcommon.jaxb")).text);
		assertEquals("m", ((Note) JaxbUtil.xml2Object("<memo><text>m</text></memo>", "com.symeto.jcommon.jaxb")).text);
		assertNull(JaxbUtil.xml2Object("<note><text>", "com.symeto.jcommon.jaxb"));
	}

	@Test
	public void dialectTypes() throws Exception {
		for (Dialect d : new Dialect[] { new ExSQLServerDialect(), new ExOracleDialect(), new ExOracle10gDialect() }) {
			assertEquals("char(10)", d.getTypeName(Types.CHAR, 10, 0, 0));
			assertEquals("double", d.getHibernateTypeName(Types.DECIMAL));
			assertEquals("string", d.getHibernateTypeName(Types.NVARCHAR));
		}
		assertEquals("timestamp", new ExOracleDialect().getHibernateTypeName(Types.DATE));
		assertEquals("timestamp", new ExOracle10gDialect().getHibernateTypeName(Types.DATE));
	}
}
