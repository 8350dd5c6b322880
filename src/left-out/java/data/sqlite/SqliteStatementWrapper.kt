/*
 * Extends the program wrapper with statement execution. Binds go through the parent to the same
 * SQLiteStatement, which is also the field used for executing here.
 */
package data.sqlite

import android.database.sqlite.SQLiteStatement
import data.sqlite.support.SqliteStatement

class SqliteStatementWrapper(
    private val statement: SQLiteStatement,
) : SqliteProgramWrapper(statement), SqliteStatement {

    override fun executeInsert(): Long {
        return statement.executeInsert()
    }

    override fun executeUpdateDelete(): Int {
        return statement.executeUpdateDelete()
    }

    override fun execute() {
        statement.execute()
    }
}
