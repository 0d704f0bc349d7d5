/*
 * Stand-in for ftp4j's FTPFile, which no registry here serves: one entry of a directory listing
 * made by the stand-in FTPClient from commons-net's listing, with only what
 * com.symeto.jcommon.FtpUtil calls.
 */
package it.sauronsoftware.ftp4j;

import java.util.Date;

public class FTPFile {

	/**
	 * Public in ftp4j; package-private here.
	 */
	static final int TYPE_FILE = 0;

	public static final int TYPE_DIRECTORY = 1;

	private final String name;

	private final int type;

	private final Date modifiedDate;

	FTPFile(String name, int type, Date modifiedDate) {
		this.name = name;
		this.type = type;
		this.modifiedDate = modifiedDate;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}
}
