/*
 * Each instance owns one ConcurrentHashMap, and the static cacheOf returns that map itself, so
 * callers share and change it directly.
 */
package serializers;

import java.util.concurrent.ConcurrentHashMap;

final class ConcurrentCache {

	private final ConcurrentHashMap cache = new ConcurrentHashMap();

	public ConcurrentCache() {
	}

	public static final ConcurrentHashMap cacheOf(ConcurrentCache owner) {
		return owner.cache;
	}
}
