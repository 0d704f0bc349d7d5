/*
 * Holds the string values for a condition's matching mode, from plain comparisons through Like, In
 * and NotIn to OuterSql, and for the And/Or relation that joins conditions. The query classes keep
 * these as plain String fields, so their setters accept any string, not only these.
 */
package com.symeto.jcommon.query;

public class QueryCommonData {
	
	public static final String MatchMode_Equal = "Equal";
	public static final String MatchMode_NotEqual = "NotEqual";
	public static final String MatchMode_GreaterThan = "GreaterThan";
	public static final String MatchMode_LessThan = "LessThan";
	public static final String MatchMode_GreaterEqual = "GreaterEqual";
	public static final String MatchMode_LessEqual = "LessEqual";
	public static final String MatchMode_Like = "Like";
	public static final String MatchMode_In = "In";
	public static final String MatchMode_NotIn = "NotIn";
	public static final String MatchMode_OuterSql = "OuterSql";  //对于有时提交的语句如：not exists(select xxx from xxx where xxx)

	public static final String RelationShip_And = "And";
	public static final String RelationShip_Or = "Or";
	

}
