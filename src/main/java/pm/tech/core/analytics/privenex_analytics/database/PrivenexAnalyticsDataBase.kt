/*
 * Declares a Room database whose one accessor returns the notification DAO.
 */
package pm.tech.core.analytics.privenex_analytics.database

import androidx.room.RoomDatabase
import app.notification2.NotificationDao

abstract class PrivenexAnalyticsDataBase : RoomDatabase() {

    abstract fun getAnalyticsDao(): NotificationDao
}
