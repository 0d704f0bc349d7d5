package com.symeto.jcommon;

import java.util.UUID;

public class StringUtil {

	/**
	 * True for a string that is not null and not blank.
	 */
	public static boolean isStrLegal(String str) {
		return str != null && str.trim().length() > 0;
	}

	public static String newUUID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * "" for null, else the string trimmed.
	 */
	public static String resetStr(String str) {
		return str == null ? "" : str.trim();
	}
}
