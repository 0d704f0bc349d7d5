package com.symeto.jcommon.model;

import java.io.Serializable;

/**
 * <p>Title: 数据库连接信息</p>
 */
public class DataBaseConnectionInfo implements Serializable {
	//驱动程序名
	private String driverName;

	//数据库服务器地址
	private String dataSource;

	//数据库名
	private String initialCatalog;

	private String userName;

	private String password;

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public String getInitialCatalog() {
		return initialCatalog;
	}

	public void setInitialCatalog(String initialCatalog) {
		this.initialCatalog = initialCatalog;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
