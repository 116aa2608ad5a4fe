/*
 * Provides string checks that treat blank, "null" and "undefined" text as empty, plus trimming and
 * boolean parsing with fallbacks.
 */
package com.talrazo.plus.server.util;

public class S247ServerUtil {

	public static boolean isEmpty(String value){
		 
		// The comparison happens after trimming and ignores case, so " NULL " counts as empty.
		if(value==null || value.trim().equalsIgnoreCase("null") || value.trim().equalsIgnoreCase("undefined") || value.trim().equalsIgnoreCase("")){
			return true;
		}
		return false;
	}
	 public static boolean isNotEmpty(String value){ return !isEmpty(value);}

	/**
	 * If both value and defaultvalue are null, the trim throws, the catch runs, and null comes
	 * back.
	 */
	public static String trim(String value, String defaultvalue){
		try{
			if(value == null){
				value = defaultvalue;
			}
				value=value.trim();
		}
		catch(Exception ex){
				value = defaultvalue;
			}
		return value;
	}

	/**
	 * Null, or any text other than true or false in any case, returns defaultvalue; "yes" and null
	 * both give it.
	 */
	public static boolean getBooleanValue(String value,boolean defaultvalue){
		try{
			value = trim(value,"");
			if(value.equalsIgnoreCase("true")){
				return true;
			}
			else if(value.equalsIgnoreCase("false")){
				return false;
			}
			else{
				return defaultvalue;
			}
		}
		catch(Exception ex){
			return defaultvalue;
		}
	}
}
