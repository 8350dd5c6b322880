/*
 * Room database base class whose abstract accessors Room implements, so callers get the outcome,
 * settings and user-input stores from one database instance.
 */
package pm.tech.block.subs.jalvedor_v2.common.storage

import androidx.room.RoomDatabase
import app.jalvedor.data.JalvedorOutcomeStore
import jalvedor.db.JalvedorSettingsStore
import jalvedor.input.JalvedorUserInputDao

abstract class JalvedorDatabase : RoomDatabase() {

    abstract fun getOutcomeDao(): JalvedorOutcomeStore

    abstract fun getBetDao(): JalvedorSettingsStore

    abstract fun getSelectionDao(): JalvedorUserInputDao

}
