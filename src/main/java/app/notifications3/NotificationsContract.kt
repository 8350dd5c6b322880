/*
 * Defines the intents and the three state variants of a notifications feature. Each state carries
 * the same count, category and two sets of notification ids. Only the loaded state holds the
 * fetched response, and the shared notificationsById getter lets callers look up items without
 * checking which state they have.
 */
package app.notifications3

import app.feature.state.Feature
import pm.tech.block.account.notification_center.data.NotificationsResponse

/**
 * The third type argument is Nothing, so no value of that type can ever be produced through this
 * contract.
 */
interface NotificationsContract : Feature<NotificationsContract.Intent, NotificationsContract.State, Nothing> {

    sealed interface Intent {
        data object ForceReadNotifications : Intent
        /**
         * Visible ids arrive as a set, so an id reported twice in one intent collapses to a single
         * entry.
         */
        data class OnNotificationsVisible(val notificationsId: Set<String>) : Intent
        data object Reload : Intent
    }

    abstract class BaseState

    sealed interface State {

        val count: Int
        val category: String
        val notificationsToRead: Set<String>
        val alreadyReadNotifications: Set<String>

        // Only a loaded state has notifications to look up; every other state yields an empty map.
        val notificationsById: Map<String, NotificationsResponse.Item>
            get() = if (this is LoadedState) itemsById else emptyMap()

        data class ErrorState(
            override val count: Int,
            override val category: String,
            override val notificationsToRead: Set<String>,
            override val alreadyReadNotifications: Set<String>,
        ) : State

        data class LoadedState(
            override val count: Int,
            override val category: String,
            override val notificationsToRead: Set<String>,
            override val alreadyReadNotifications: Set<String>,
            val notifications: NotificationsResponse,
        ) : State {
            /**
             * The map is built on first access and then cached for this instance; if two items
             * share an id, associateBy keeps the later one.
             */
            val itemsById: Map<String, NotificationsResponse.Item> by lazy {
                notifications.items.associateBy { it.id }
            }
        }

        data class LoadingState(
            override val count: Int,
            override val category: String,
            override val notificationsToRead: Set<String>,
            override val alreadyReadNotifications: Set<String>,
        ) : State
    }
}
