/*
 * A FilenameFilter that first drops directories unless they are wanted. It then accepts a name
 * when no extensions are given, or when the name ends with any given extension, ignoring case.
 */
package com.symeto.jcommon.file;

import java.io.File;
import java.io.FilenameFilter;

/**
 * <p>
 * Title: 文件过滤实现类
 * </p>
 */
public class PSDFileFilter implements FilenameFilter {

	// 是否包括目录
	private boolean isReturnDir;

	// 目录下的文件名必须以这些扩展名中的任意一个为结尾
	private String[] exts;

	/**
	 * 构造
	 * 
	 * @param isReturnDir
	 *            是否包括目录
	 * @param aExts
	 *            目录下的文件名必须以这些扩展名中的任意一个为结尾
	 */
	public PSDFileFilter(boolean isReturnDir, String[] aExts) {
		this.isReturnDir = isReturnDir;
		this.exts = aExts;
	}

	public boolean accept(File aDir, String aName) {

		// 如果不需要子目录,则退出
		if (!this.isReturnDir && (new File(aDir, aName).isDirectory())) {
			return false;
		}

		// When isReturnDir is true, directories still go through the extension check below. So
		// with filters set, a directory is kept only if its name ends with one of them.
		boolean _return = false;
		// 如果传递扩展名为空则表示不区分扩展名
		if (this.exts == null || this.exts.length <= 0) {
			_return = true;
			return _return;
		}

		for (String ext : this.exts) {
			// Only the ending is compared. For example, ".MP4" accepts "clip.mp4", and "mp4"
			// without the dot also accepts "xmp4".
			if (aName.toLowerCase().endsWith(ext.toLowerCase())) {
				_return = true;
				return _return;
			}
		}

		return _return;
	}
}
