/*
 * Marker interface that adds nothing to CacheEntry beyond the type itself.
 */
package sdui.cache;

import app.cache2.CacheEntry;

public interface CacheEvent extends CacheEntry {
}
