/*
 * Builds the framework-backed open helper by copying the configuration fields it uses. The factory
 * holds no state, so every create call returns a new helper.
 */
package data.sqlite

import data.sqlite.support.SqliteOpenHelper

class SqliteOpenHelperFactory : SqliteOpenHelper.Factory {
    override fun create(configuration: SqliteOpenHelper.Configuration): SqliteOpenHelper {
        return FrameworkSqliteOpenHelper(
            context = configuration.context,
            name = configuration.name,
            callback = configuration.callback,
            useNoBackupDirectory = configuration.useNoBackupDirectory,
            allowDataLoss = configuration.allowDataLoss
        )
    }
}
