/*
 * Defines the contract between the notification center presenter and its view. The view receives
 * NotificationCenterState values and emits NotificationCenterEvent values. Events cover
 * link-button clicks, batches of notifications that became visible, and reload requests. States
 * cover loading, empty, error with a button, and loaded lists grouped into titled sections.
 */
package app.notifications3

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource
import bounty.button.ButtonEntity

interface NotificationCenterContract : EventSink<NotificationCenterContract.NotificationCenterState>, EventSinkFactory<NotificationCenterContract.NotificationCenterEvent> {

    sealed interface NotificationCenterEvent {
        data class OnNotificationButtonClicked(val link: String) : NotificationCenterEvent
        /**
         * Holds a Set, so a batch of ids reported together contains no duplicates.
         */
        data class OnNotificationVisible(val notificationsId: Set<String>) : NotificationCenterEvent
        data object ReloadEvent : NotificationCenterEvent
    }

    sealed interface NotificationCenterState {
        data class LoadedState(val sections: List<SectionModel>) : NotificationCenterState {
            /**
             * createdAt is a String rather than a timestamp; icon, description and button may each
             * be null for a given item.
             */
            data class ItemModel(
                val id: String,
                val icon: ImageSource?,
                val title: String,
                val description: String?,
                val createdAt: String,
                val button: LoadedButton?,
                val isRead: Boolean
            )

            data class SectionModel(
                val title: String,
                val items: List<ItemModel>
            )

            data class LoadedButton(
                val linkToOpen: String,
                val description: ButtonEntity
            )
        }

        data class EmptyState(
            val title: String,
            val message: String
        ) : NotificationCenterState

        data class ErrorState(
            val title: String,
            val message: String,
            val buttonEntity: ButtonEntity
        ) : NotificationCenterState

        data object LoadingState : NotificationCenterState
    }
}
