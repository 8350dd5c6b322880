/*
 * Builds the NotificationCenterApi by passing its interface class to the given RetrofitClient's
 * create method.
 */
package app.notifications3

import app.retrofit.RetrofitClient
import pm.tech.block.account.notification_center.data.NotificationCenterApi

internal class NotificationCenterModule() {
    fun createNotificationCenterApi(retrofitFactory: RetrofitClient): NotificationCenterApi =
        retrofitFactory.create(NotificationCenterApi::class.java)
}
