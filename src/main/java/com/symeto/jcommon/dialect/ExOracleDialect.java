/*
 * Does the same as the 10g variant, but on the older Oracle dialect. CHAR up to 255 becomes
 * char(n), and native query result columns are read as string, double or timestamp.
 */
package com.symeto.jcommon.dialect;

import org.hibernate.Hibernate;
import org.hibernate.dialect.OracleDialect;

public class ExOracleDialect extends OracleDialect {
	public ExOracleDialect(){
		super();
		registerColumnType(java.sql.Types.CHAR, 255, "char($l)");
		registerHibernateType(java.sql.Types.CHAR, Hibernate.STRING.getName());
		registerHibernateType(java.sql.Types.VARCHAR, Hibernate.STRING.getName());
		registerHibernateType(java.sql.Types.LONGVARCHAR, Hibernate.STRING.getName());
		registerHibernateType(java.sql.Types.DECIMAL,Hibernate.DOUBLE.getName());
		// Oracle DATE holds a time of day, so reading it as a timestamp keeps the hours, minutes
		// and seconds.
		registerHibernateType(java.sql.Types.DATE,Hibernate.TIMESTAMP.getName());
		registerHibernateType(java.sql.Types.TIMESTAMP,Hibernate.TIMESTAMP.getName());
		registerHibernateType(java.sql.Types.NVARCHAR,Hibernate.STRING.getName());
	}
}
