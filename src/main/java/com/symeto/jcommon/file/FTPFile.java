package com.symeto.jcommon.file;

import com.symeto.jcommon.FtpUtil;

import java.net.URL;

/**
 * IPSDFile over FTP; each call is passed on to FtpUtil.
 */
public class FTPFile implements IPSDFile {

	public String content(String aFilePath, String aCodeName) throws Exception {
		return FtpUtil.content(aFilePath, aCodeName);
	}

	public void delete(String aPath) throws Exception {
		FtpUtil.delete(aPath);
	}

	public PSDFile[] list(String aDirPath, boolean isReturnDir, String[] aFilters) throws Exception {
		return FtpUtil.list(aDirPath, isReturnDir, aFilters);
	}

	public void rename(String aSPath, String aNewName) throws Exception {
		FtpUtil.rename(aSPath, aNewName);
	}

	/**
	 * Moves aSPath to the path of the URL aTPath on the same server, by one rename.
	 */
	public void transfer(String aSPath, String aTPath) throws Exception {
		FtpUtil.rename(aSPath, new URL(aTPath).getPath());
	}

}
