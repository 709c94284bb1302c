package com.welnotix.utils;

import java.util.List;
import java.util.Map;

/**
 * 对象判断工具类
 * 
 */
public class ObjectUtil {

	/**
	 * 判断Map是否为空
	 * 
	 * @param map
	 * @return 空–true, 非空–false
	 */
	public static boolean isInvalidMap(Map<String, String> map) {
		// A null map counts as empty, so callers need no separate null check.
		return (map == null) || map.isEmpty() || map.size() == 0;
	}

	/**
	 * 判断List是否为空
	 * 
	 * @param list
	 * @return 空–true, 非空–false
	 */
	public static boolean isInvalidList(List<Object> list) {
		return (list == null) || list.isEmpty() || list.size() == 0;
	}

}
