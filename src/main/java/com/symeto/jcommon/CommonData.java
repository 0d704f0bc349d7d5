/*
 * Holds shared constants and lookup tables for building queries: the names of logical relations
 * and matching modes, whether values of each column data type need quote marks, and the SQL
 * operator for each matching mode.
 */
package com.symeto.jcommon;

import java.util.HashMap;

public class CommonData {
	
	public static final String RelationShip_And = "And";
	public static final String RelationShip_Or = "Or";
	
	public static final String MatchingMode_Equal = "Equal";
	public static final String MatchingMode_Like = "Like";
	public static final String MatchingMode_NotEqual = "NotEqual";
	public static final String MatchingMode_GreaterThan = "GreaterThan";
	public static final String MatchingMode_LessThan = "LessThan";
	public static final String MatchingMode_GreaterEqual = "GreaterEqual";
	public static final String MatchingMode_LessEqual = "LessEqual";
	public static final String MatchingMode_In = "In";
	public static final String MatchingMode_notIn = "notIn";
	public static final String MatchingMode_OutSql = "OuterSql";
	
	
	/**
	 * Starts empty and, like filedsDataType and customerConfigInfo below, is a public mutable map
	 * with no synchronization; this class never fills any of them.
	 */
	public static HashMap<String, String> configInfo = new HashMap<String, String>();
	public static final HashMap<String, Integer> iSdataTypeAddQuoMarks = new HashMap<String, Integer>();
	static {
		// 1 means values of the type are quoted and 0 means they are not. A type that is not
		// listed, such as "bigint", gives null from get.
		Integer addQuo = new Integer(1);
		Integer noQuo = new Integer(0);
		iSdataTypeAddQuoMarks.put("char", addQuo);
		iSdataTypeAddQuoMarks.put("nchar", addQuo);
		iSdataTypeAddQuoMarks.put("nvarchar",addQuo);
		iSdataTypeAddQuoMarks.put("varchar", addQuo);
		iSdataTypeAddQuoMarks.put("ntext", addQuo);
		iSdataTypeAddQuoMarks.put("text", addQuo);
		iSdataTypeAddQuoMarks.put("datetime", addQuo);
		iSdataTypeAddQuoMarks.put("int", noQuo);
	}
	
	/**
	 * Keys are the lower-cased matching mode names, so "NotEqual" must be looked up as "notequal"
	 * to get "<>". The three custom-SQL modes map to an empty operator.
	 */
	public final static HashMap<String, String> matchingModes = new HashMap<String, String>();
	
	static {
		matchingModes.put("equal", "=");
		matchingModes.put("notequal", "<>");
		matchingModes.put("greaterthan", ">");
		matchingModes.put("lessthan", "<");
		matchingModes.put("greaterequal", ">=");
		matchingModes.put("lessequal", "<=");
		matchingModes.put("like", "like");
		matchingModes.put("in", "in");
		matchingModes.put("notin", "not in");
		matchingModes.put("outersql", "");
		matchingModes.put("vsquerystr", "");
		matchingModes.put("fullycustomsql", "");
	}
	
	public static HashMap<String, String> filedsDataType = new HashMap<String, String>();
	
	public static HashMap<String, String> customerConfigInfo = new HashMap<String, String>();

}
