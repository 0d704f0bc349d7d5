/*
 * Extends Hibernate's Oracle 10g dialect. Its constructor sets CHAR columns of length up to 255 to
 * DDL char(n). It also reads the listed JDBC types from native query results as Hibernate string,
 * double or timestamp values.
 */
package com.symeto.jcommon.dialect;

import org.hibernate.Hibernate;
import org.hibernate.dialect.Oracle10gDialect;

public class ExOracle10gDialect extends Oracle10gDialect{

	public ExOracle10gDialect(){
		super();
		registerColumnType(java.sql.Types.CHAR, 255, "char($l)");
		registerHibernateType(java.sql.Types.CHAR, Hibernate.STRING.getName());
		registerHibernateType(java.sql.Types.VARCHAR, Hibernate.STRING.getName());
		registerHibernateType(java.sql.Types.LONGVARCHAR, Hibernate.STRING.getName());
		// DECIMAL results come back as double, not BigDecimal, so decimal values are held in
		// binary floating point.
		registerHibernateType(java.sql.Types.DECIMAL,Hibernate.DOUBLE.getName());
		registerHibernateType(java.sql.Types.DATE,Hibernate.TIMESTAMP.getName());
		registerHibernateType(java.sql.Types.TIMESTAMP,Hibernate.TIMESTAMP.getName());
		registerHibernateType(java.sql.Types.NVARCHAR,Hibernate.STRING.getName());
	}
}
