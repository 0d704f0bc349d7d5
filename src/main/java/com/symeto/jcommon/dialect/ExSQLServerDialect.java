/*
 * Adjusts Hibernate's SQL Server dialect in the same way as the Oracle variants. The one
 * difference is that DATE and TIMESTAMP keep the base dialect's result mapping.
 */
package com.symeto.jcommon.dialect;

import org.hibernate.Hibernate;
import org.hibernate.dialect.SQLServerDialect;

/**
 * <p>
 * Title: sqlServer 重写方言
 * </p>
 */
public class ExSQLServerDialect extends SQLServerDialect {
	public ExSQLServerDialect() {
		super();
		// In the type name, $l is replaced by the column's declared length. This entry covers
		// lengths up to 255.
		registerColumnType(java.sql.Types.CHAR, 255, "char($l)");
		registerHibernateType(java.sql.Types.CHAR, Hibernate.STRING.getName());
		registerHibernateType(java.sql.Types.VARCHAR, Hibernate.STRING.getName());
		registerHibernateType(java.sql.Types.LONGVARCHAR, Hibernate.STRING.getName());
		registerHibernateType(java.sql.Types.DECIMAL, Hibernate.DOUBLE.getName());

		registerHibernateType(java.sql.Types.NVARCHAR, Hibernate.STRING.getName());
	}
}
