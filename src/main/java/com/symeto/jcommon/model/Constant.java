/*
 * Holds shared constants: storage path kinds and stream types as single-bit int flags, JDBC driver
 * class names for SQL Server and Oracle, and codes that tell a file from a directory.
 */
package com.symeto.jcommon.model;

public class Constant {
	//item存储等信息
	
	//存储空间路径
	public static int DYNM_ITEMSTORAGEPATH_UNKNOW = 0x00000000;
	/**
	 * Each storage path value is a distinct power of two, so several can be combined with bitwise
	 * OR into one mask and tested with AND. For example, VIDEO_HD | AUDIO_12 = 0x5, and (0x5 &
	 * AUDIO_12) != 0. Unlike the stream types, these fields are not final.
	 */
	public static int DYNM_ITEMSTORAGEPATH_VIDEO_HD = 0x00000001;
	public static int DYNM_ITEMSTORAGEPATH_VIDEO_SD = 0x00000002;
	public static int DYNM_ITEMSTORAGEPATH_AUDIO_12 = 0x00000004;
	public static int DYNM_ITEMSTORAGEPATH_AUDIO_57 = 0x00000008;
	public static int DYNM_ITEMSTORAGEPATH_GRAPHICS_HD = 0x00000010;
	public static int DYNM_ITEMSTORAGEPATH_GRAPHICS_SD = 0x00000020;
	public static int DYNM_ITEMSTORAGEPATH_STREAM_HD = 0x00000040;
	public static int DYNM_ITEMSTORAGEPATH_STREAM_SD = 0x00000080;
	public static int DYNM_ITEMSTORAGEPATH_OFFLINEEDIT = 0x00000100;
	public static int DYNM_ITEMSTORAGEPATH_BROWSE = 0x00000200;
	public static int DYNM_ITEMSTORAGEPATH_EFFECT = 0x00000400;
	public static int DYNM_ITEMSTORAGEPATH_OUTPUT = 0x00000800;
	public static int DYNM_ITEMSTORAGEPATH_EXCHANGE = 0x00001000;
	public static int DYNM_ITEMSTORAGEPATH_METADATA = 0x00002000;
	public static int DYNM_ITEMSTORAGEPATH_TXT = 0x00004000;
	public static int DYNM_ITEMSTORAGEPATH_XCGMODAL = 0x00008000;
	public static int DYNM_ITEMSTORAGEPATH_OTHERSYSPATH =	0x00010000;
	/**
	 * 0x80000000 is the int sign bit, so this value is negative (Integer.MIN_VALUE). Test a mask
	 * with != 0, not > 0.
	 */
	public static int DYNM_ITEMSTORAGEPATH_OTHER	= 0x80000000;

	//流类型
	public static final int DYSTREAMTYPE_UNKNOWN = 0x00000000;
	/**
	 * Stream types are single-bit flags as well and can be combined. For example, TS | MXF = 0x40
	 * | 0x10000 = 0x10040. Bit 0x8 and bits 0x200 through 0x800 are not assigned.
	 */
	public static final int DYSTREAMTYPE_OPENDML_AVI = 0x00000001;
	public static final int DYSTREAMTYPE_MSVFW_AVI = 0x00000002;
	public static final int DYSTREAMTYPE_MSVFW_WAV = 0x00000004;
	public static final int DYSTREAMTYPE_ES = 0x00000010;
	public static final int DYSTREAMTYPE_PS = 0x00000020;
	public static final int DYSTREAMTYPE_TS = 0x00000040;
	public static final int DYSTREAMTYPE_ISOMP4 = 0x00000080;
	public static final int DYSTREAMTYPE_LXF = 0x00000100;
	public static final int DYSTREAMTYPE_MAV70 = 0x00001000;
	public static final int DYSTREAMTYPE_VSR2000 = 0x00002000;
	public static final int DYSTREAMTYPE_MSS = 0x00004000;
	public static final int DYSTREAMTYPE_PROFILE = 0x00008000;
	public static final int DYSTREAMTYPE_MXF = 0x00010000;
	public static final int DYSTREAMTYPE_GXF = 0x00020000;
	public static final int DYSTREAMTYPE_SAF = 0x00040000;
	public static final int DYSTREAMTYPE_LTV = 0x00080000;
	public static final int DYSTREAMTYPE_VCD = 0x00100000;
	public static final int DYSTREAMTYPE_SVCD = 0x00200000;
	public static final int DYSTREAMTYPE_DVD = 0x00400000;
	public static final int DYSTREAMTYPE_SUBTITLE = 0x00800000;
	public static final int DYSTREAMTYPE_REAL_MEDIA = 0x01000000;
	public static final int DYSTREAMTYPE_WINDOWS_MEDIA = 0x02000000;
	public static final int DYSTREAMTYPE_QUICKTIME_MOV = 0x04000000;
	public static final int DYSTREAMTYPE_ZAXEL = 0x08000000;
	public static final int DYSTREAMTYPE_DYDEF1 = 0x10000000;
	public static final int DYSTREAMTYPE_DYDEF2 = 0x20000000;
	public static final int DYSTREAMTYPE_DYDEF3 = 0x40000000;
	/**
	 * Like OTHER above, this is the sign bit, so the constant is negative as an int.
	 */
	public static final int DYSTREAMTYPE_DYDEF4 = 0x80000000;
	
	/**
	 * Fully qualified JDBC driver class names, which can be loaded with Class.forName.
	 */
	public static final String DRIVER_SQLSERVER = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
	
	public static final String DRIVER_ORACLE = "oracle.jdbc.driver.OracleDriver";

	
	/**
	 * Plain codes, 0 for a file and 1 for a directory, not bits to combine.
	 */
	public static final int FILETYPE_FILE = 0;
	public static final int FILETYPE_DIR = 1;
}
