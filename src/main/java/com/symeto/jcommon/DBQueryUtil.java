/*
 * Turns a query string into a DecodedQueryCondition for the given database. A string that fails
 * StringUtil.isStrLegal yields a fresh empty condition, and an exception while parsing is logged
 * and yields null.
 */
package com.symeto.jcommon;

import com.symeto.jcommon.query.DecodedQueryCondition;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DBQueryUtil {
	
	static Log  log=LogFactory.getLog(DBQueryUtil.class);
	
	public static DecodedQueryCondition getDecodedQueryConditionByStrQuery(String strQuery,String currentDB) {
		try {			
			DecodedQueryCondition queryCondition = new DecodedQueryCondition();
			if( StringUtil.isStrLegal(strQuery)){
				queryCondition = queryCondition.getQueryConditions(strQuery,currentDB);
			}
			return queryCondition;
		} catch (Exception e) {
			log.error(e);
		}
		return null;
	}
	
	
    public static void main(String[] args) {
    	
    }

}
