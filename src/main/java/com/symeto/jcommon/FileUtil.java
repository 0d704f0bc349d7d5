package com.symeto.jcommon;

import com.symeto.jcommon.file.PSDFile;
import com.symeto.jcommon.file.PSDFileFilter;
import com.symeto.jcommon.model.Constant;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Date;

public class FileUtil {

	/**
	 * Reads the file in the given charset; its lines are joined with "\n".
	 */
	public static String readFileByLines(String path, String charsetName) throws IOException {
		return String.join("\n", Files.readAllLines(new File(path).toPath(), Charset.forName(charsetName)));
	}

	public static void deleteFile(String path) {
		new File(path).delete();
	}

	/**
	 * Deletes the directory with all below it; a missing path is left alone.
	 */
	public static void deleteDir(String path) {
		File dir = new File(path);
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDir(child.getPath());
			}
		}
		dir.delete();
	}

	/**
	 * The entries of dirPath that PSDFileFilter accepts.
	 */
	public static PSDFile[] list(String dirPath, boolean isReturnDir, String[] exts) {
		File[] files = new File(dirPath).listFiles(new PSDFileFilter(isReturnDir, exts));
		if (files == null) {
			return new PSDFile[0];
		}
		PSDFile[] psdFiles = new PSDFile[files.length];
		for (int i = 0; i < files.length; i++) {
			psdFiles[i] = new PSDFile();
			psdFiles[i].setName(files[i].getName());
			psdFiles[i].setAbsolutePath(files[i].getAbsolutePath());
			psdFiles[i].setModifiedDate(new Date(files[i].lastModified()));
			psdFiles[i].setType(files[i].isDirectory() ? Constant.FILETYPE_DIR : Constant.FILETYPE_FILE);
		}
		return psdFiles;
	}

	/**
	 * Renames within the same folder; throws when that fails.
	 */
	public static void rename(String path, String newName) throws IOException {
		File file = new File(path);
		if (!file.renameTo(new File(file.getAbsoluteFile().getParentFile(), newName))) {
			throw new IOException("cannot rename " + path + " to " + newName);
		}
	}
}
