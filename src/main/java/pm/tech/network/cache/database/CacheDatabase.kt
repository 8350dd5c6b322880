/*
 * Room database base class exposing the cache DAO as an abstract property.
 */
package pm.tech.network.cache.database

import androidx.room.RoomDatabase
import app.cache.CacheDao

public abstract class CacheDatabase : RoomDatabase() {

    public abstract val dao: CacheDao

}
