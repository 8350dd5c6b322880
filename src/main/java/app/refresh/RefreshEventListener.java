/*
 * Gives refresh listeners the CacheListener contract and adds nothing to it.
 */
package app.refresh;

import cache.CacheListener;

public interface RefreshEventListener extends CacheListener {
}
