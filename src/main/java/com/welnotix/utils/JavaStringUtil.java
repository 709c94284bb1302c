/*
 * Reports null, empty or whitespace-only strings as empty, e.g. "  ".
 */
package com.welnotix.utils;

public class JavaStringUtil {
	
	public static boolean isEmpty(String str){
		//如果为空或者没有值，返回true，否则false
		return str == null || str.trim().length() == 0 ;
	}

}
