/*
 * Adds nothing to Cache and only gives selection caching its own type.
 */
package localisation.selection;

import app.cache2.Cache;

public interface SelectionCache extends Cache { }
