package pm.tech.block.account.notification_center.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.utils_date_time.serialization.ServerDateTime

/**
 * Both lists are required keys named exactly as the properties, unlike Item's snake_case keys.
 */
@Serializable
data class NotificationsResponse(
    val readNotification: List<Item>,

    val unreadNotification: List<Item>
) {
    /** Unread first. */
    val items: List<Item> get() = unreadNotification + readNotification


    @Serializable
    data class Item(
        val id: String,
        @SerialName("is_read")
        val isRead: Boolean,
        @SerialName("created_at")
        val createdAt: ServerDateTime,
        val body: Body
    ) {

        /**
         * Description and both image sources become null when their keys are absent; title and
         * buttons must be present, though buttons may be empty.
         */
        @Serializable
        data class Body(
            val title: String,
            val description: String? = null,
            @SerialName("icon-src")
            val iconSrc: String? = null,
            @SerialName("background-image-src")
            val backgroundImageSrc: String? = null,
            val buttons: List<Button>,
        ) {

            @Serializable
            data class Button(
                val id: String,
                val highlighted: Boolean,
                val caption: String,
                val link: String
            )
        }
    }
}
