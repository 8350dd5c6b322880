/*
 * Implements Store over a Database, finding rows by a hashed form of the caller's key. Each row or
 * cursor found is wrapped in a private adapter that reads the clock and source columns by fixed
 * index and forwards close to the underlying object, and a failed lookup yields null.
 */
package app.store

import app.coroutines.IoDispatcher
import app.io.Clock
import app.io.Normalizer
import app.io.Source

class StoreImpl(
    val maxAge: Long,
    val source: Source,
    override val clock: Clock,
    ioDispatcher: IoDispatcher
): Store {
    private val database = Database(clock, source, ioDispatcher, maxAge, 1, 2)

    /**
     * The key is encoded by Normalizer, digested and hex-encoded, so open and openCursor reach the
     * same row only because both go through this step.
     */
    private fun normalizeKey(key: String) = Normalizer.encode(key).digest().hex()

    override fun open(key: String): Store.StoreHandle?
        = database.findRow(normalizeKey(key)) ?.let { StoreHandle(it) }

    override fun openCursor(key: String): Store.StoreCursor?
        = database.findRowCursor(normalizeKey(key)) ?.let { StoreCursor(it) }

    private class StoreCursor(
        private val cursor: Database.RowCursor
    ): Store.StoreCursor {
        /**
         * Returns null once the underlying cursor has no more rows; each row it yields is wrapped
         * in a new handle.
         */
        override fun next(): Store.StoreHandle?
            = cursor.next() ?.let { StoreHandle(it) }

        override val source: Source
            get() = cursor.column(COLUMN_SOURCE)

        override val clock: Source
            get() = cursor.column(COLUMN_CLOCK)

        override fun close() = cursor.close()
    }

    private class StoreHandle(private val row: Database.Row): Store.StoreHandle {
        override val source: Source
            get() = row.column(COLUMN_SOURCE)

        override val clock: Source
            get() = row.column(COLUMN_CLOCK)

        override fun openCursor(): Store.StoreCursor?
            = row.openCursor() ?.let { StoreCursor(it) }

        override fun close() = row.close()
    }

    companion object {
        private const val COLUMN_CLOCK = 0
        private const val COLUMN_SOURCE = 1
    }
}
