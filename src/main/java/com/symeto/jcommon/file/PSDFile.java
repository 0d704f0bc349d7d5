package com.symeto.jcommon.file;

import java.util.Date;

/**
 * <p>
 * Title: 文件或目录信息
 * </p>
 * type is Constant.FILETYPE_FILE or Constant.FILETYPE_DIR.
 */
public class PSDFile {
	private String name;
	private String absolutePath;
	private Date modifiedDate;
	private int type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAbsolutePath() {
		return absolutePath;
	}

	public void setAbsolutePath(String absolutePath) {
		this.absolutePath = absolutePath;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
