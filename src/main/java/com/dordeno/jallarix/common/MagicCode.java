/*
 * Keeps a bag of named objects for each numeric id in static maps, so any code holding an id can
 * share values under the string keys declared here. register creates a bag and maps the id to
 * itself as an alias. setAlias lets another number reach the same bag. The set, get and remove
 * calls first resolve a number that has no bag of its own through the alias table.
 */
package com.dordeno.jallarix.common;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MagicCode {

	public static final String MAGIC_PROJECT_MGR = "ProjectMgr";
	public static final String MAGIC_RUN_MODE = "AppRunningMode";
	public static final String MAGIC_ENGINE_OBJECT = "APPEngineObject";
	public static final String MAGIC_JALLARIX_ACTIVITY_WEAKREF = "JallaRixActivityWeakRef";

	private static Map<Long, Map<String, Object>> paramsById = Collections
			.synchronizedMap(new LinkedHashMap<Long, Map<String, Object>>());

	private static Map<Long, Long> aliasById = Collections.synchronizedMap(new LinkedHashMap<Long, Long>());

	public static synchronized void setAlias(long id, long alias) {
		// Each id keeps at most one alias: the old entry pointing at it is dropped first. Example:
		// after register(5), aliases hold 5→5, and setAlias(5, 9) leaves only 9→5.
		removeAlias(id);
		aliasById.put(alias, id);
	}

	private static synchronized void removeAlias(long id) {
		Set<Long> keys = aliasById.keySet();
		if (keys != null && !keys.isEmpty()) {
			for (Long key : keys) {
				// The == unboxes the Long before comparing with id. The break ends the loop right
				// after the remove, before iteration can continue over the changed map.
				if (aliasById.get(key) == id) {
					aliasById.remove(key);
					break;
				}
			}
		}
	}

	private static synchronized long resolveId(long id) {
		if (paramsById.get(id) == null) {
			Long alias_id = aliasById.get(id);
			// Yields -1 when the number is neither a registered id nor an alias, so callers then
			// find no bag unless -1 itself was registered.
			id = (alias_id == null) ? -1 : alias_id;
		}
		return id;
	}

	public static long register(long id) {
		if (paramsById.get(id) == null) {
			Map<String, Object> params = new LinkedHashMap<String, Object>();
			paramsById.put(id, params);
			setAlias(id, id);
		}
		return id;
	}

	public static void unregister(long id) {
		paramsById.remove(id);
		removeAlias(id);
	}

	public static void setMagicParam(long id, String name, Object paramVal) {
		if (name != null && paramVal != null) {
			id = resolveId(id);
			Map<String, Object> params = paramsById.get(id);
			if (params != null)
				params.put(name, paramVal);
		}
	}

	/**
	 * paramVal is the default, returned when the name is null, no bag resolves, or the stored
	 * value is missing.
	 */
	public static Object getMagicParam(long id, String name, Object paramVal) {
		if (name != null) {
			id = resolveId(id);
			Map<String, Object> params = paramsById.get(id);
			if (params != null) {
				Object val = params.get(name);
				if (val != null)
					paramVal = val;
			}
		}
		return paramVal;
	}

	public static void removeMagicParam(long id, String name) {
		if (name != null) {
			id = resolveId(id);
			Map<String, Object> params = paramsById.get(id);
			if (params != null)
				params.remove(name);
		}
	}

	public static int getCount() {
		return paramsById.size();
	}

	public static Set<Long> keySet() {
		Set<Long> keys = new HashSet<Long>();
		if (!paramsById.isEmpty()) {
			try {
				keys.addAll(paramsById.keySet());
			} catch (Exception e) {
			}
		}

		return keys;
	}
}
