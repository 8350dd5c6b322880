/*
 * Looks up ValidatedData either by a single key or by a pair of keys.
 */
package app.recovery.newpassword;

import app.platform.ValidatedData;

public interface ResourceLookup {
    ValidatedData findByKey(String key);

    ValidatedData findByPair(String key1, String key2);
}
