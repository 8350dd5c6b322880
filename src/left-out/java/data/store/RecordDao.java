/*
 * Record storage contract keyed by Key: insert, lookup, existence check, timestamp update, pending
 * listing, counting and bulk deletion; as a Closeable it is released with close().
 */
package data.store;

import java.io.Closeable;

import data.records.Key;
import data.records.Values;

public interface RecordDao extends Closeable {

    InsertResult insert(Key key, Values values);

    Iterable getAll(Key key);

    boolean exists(Key key);

    void updateTimestamp(Key key, long timestamp);

    Iterable getPending();

    long getId(Key key);

    int count();

    void deleteAll(Iterable records);

    void delete(Iterable records);
}
