/*
 * Adapts the platform SQLiteProgram to the app's SqliteProgram interface by forwarding every bind
 * and close call unchanged to the wrapped delegate.
 */
package data.sqlite

import android.database.sqlite.SQLiteProgram
import data.sqlite.support.SqliteProgram

open class SqliteProgramWrapper(
    private val delegate: SQLiteProgram,
) : SqliteProgram {

    /**
     * Indexes pass straight through, so they follow the platform's one-based parameter numbering.
     */
    override fun bindString(index: Int, value: String) {
        delegate.bindString(index, value)
    }

    override fun close() {
        delegate.close()
    }

    override fun bindDouble(index: Int, value: Double) {
        delegate.bindDouble(index, value)
    }

    override fun bindLong(index: Int, value: Long) {
        delegate.bindLong(index, value)
    }

    override fun bindNull(index: Int) {
        delegate.bindNull(index)
    }

    override fun bindBlob(index: Int, value: ByteArray) {
        delegate.bindBlob(index, value)
    }
}
