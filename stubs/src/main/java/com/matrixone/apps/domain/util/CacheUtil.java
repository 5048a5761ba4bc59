/*
 * Stand-in for the ENOVIA 3DSpace platform (not its code): the server-wide cache, in memory.
 */
package com.matrixone.apps.domain.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

public class CacheUtil {

	private static final Map<String, Object> CACHE = Collections.synchronizedMap(new HashMap<String, Object>());

	/** Returns the cached object, or null */
	public static Object getCacheObject(Context context, String key) throws FrameworkException {
		return CACHE.get(key);
	}

	/** Returns the cached string, or null */
	public static String getCacheString(Context context, String key) throws FrameworkException {
		return (String) CACHE.get(key);
	}

	public static void setCacheObject(Context context, String key, Object value) throws FrameworkException {
		CACHE.put(key, value);
	}

	public static void setCacheMap(Context context, String key, Map map) throws FrameworkException {
		CACHE.put(key, map);
	}

	public static void removeCacheObject(Context context, String key) throws FrameworkException {
		CACHE.remove(key);
	}

	/** Returns the cached map itself, or a new empty map */
	public static Map getCacheMap(Context context, String key) throws FrameworkException {
		Object map = CACHE.get(key);
		return map instanceof Map ? (Map) map : new HashMap();
	}
}
