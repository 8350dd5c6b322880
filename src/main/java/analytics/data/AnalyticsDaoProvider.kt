/*
 * Supplies the analytics DAO from a Room database that is built lazily on the first get call, with
 * one database instance per provider.
 */
package analytics.data

import app.notification2.NotificationDao
import android.content.Context
import androidx.room.Room
import pm.tech.core.analytics.privenex_analytics.database.PrivenexAnalyticsDataBase

class AnalyticsDaoProvider(private val context: Context) : Provider<NotificationDao> {

	private val database: PrivenexAnalyticsDataBase by lazy { buildDatabase() }

	private fun buildDatabase(): PrivenexAnalyticsDataBase {
		// Uses the default builder settings and a fixed database name.
		return Room.databaseBuilder(
			context,
			PrivenexAnalyticsDataBase::class.java,
			"privenex-analytics-database"
		).build()
	}

	override fun get(): NotificationDao = database.getAnalyticsDao()
}
