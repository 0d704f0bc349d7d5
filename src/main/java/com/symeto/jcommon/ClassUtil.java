/*
 * Joins a class's declared field names with ", " (fields a and b give "a, b"), and returns "*"
 * when the class declares none.
 */
package com.symeto.jcommon;

import java.lang.reflect.Field;

public class ClassUtil {
	public static String getClassAttribute(Class clazz) {
		StringBuffer selectStr = new StringBuffer();
		Field[] fields = clazz.getDeclaredFields();
		int i=0;
		for (Field field : fields) {
			selectStr.append(field.getName());
			if(i<fields.length-1) {
				selectStr.append(", ");
			}
			i++;
		}  
		if(selectStr.toString().length()==0) {
			selectStr.append("*");	
		}
		return selectStr.toString();
	}

}
