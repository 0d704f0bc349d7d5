/*
 * Implements IPSDFile on the local file system. Reading, listing and renaming are passed to
 * FileUtil, delete chooses FileUtil's file or directory routine, and transfer uses Files.move.
 */
package com.symeto.jcommon.file;

import com.symeto.jcommon.FileUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class LocalFile implements IPSDFile {

	public String content(String aFilePath, String aCodeName) throws Exception {
		return FileUtil.readFileByLines(aFilePath, aCodeName);
	}

	public void delete(String aPath) throws Exception {
		File file = new File(aPath);
		
		// Anything that is not a regular file goes to deleteDir. That includes a directory and a
		// path that does not exist.
		if (file.isFile()){
			FileUtil.deleteFile(aPath);
			return;
		}
		
		// 此处包含并无内容目录的情况
		FileUtil.deleteDir(aPath);
	}

	public PSDFile[] list(String aDirPath, boolean isReturnDir,
			String[] aFilters) throws Exception {
		return FileUtil.list(aDirPath, isReturnDir,aFilters);
	}

	public void rename(String aSPath, String aNewName) throws Exception {
		FileUtil.rename(aSPath, aNewName);
	}

	/**
	 * Moves the file or directory at aSPath so that it stands at aTPath.
	 */
	public void transfer(String aSPath, String aTPath) throws Exception {
		// Called without options, Files.move throws FileAlreadyExistsException if aTPath already
		// exists, rather than replacing it.
		Files.move(Paths.get(aSPath), Paths.get(aTPath));
	}
}
