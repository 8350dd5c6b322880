/*
 * Decoded shapes of the engagement service's next message. Each known kind carries a numeric id, a
 * body and an optional expiry in server time.
 */
package pm.tech.core.engagement.impl.iolite.network.loader

import kotlinx.serialization.Serializable
import pm.tech.core.utils_date_time.serialization.ServerDateTime

/**
 * The next engagement message of the engagement service; its "contractId" tells the kind
 * ([DtoNextMessageSerializerSelector]).
 */
@Serializable(with = DtoNextMessageSerializerSelector::class)
sealed class DtoNextMessage {

    /**
     * A message whose body can carry a background image, an icon and buttons.
     */
    @Serializable
    data class CatfishDtoMessage(
        val id: Long,
        val body: Body,
        val expireAt: ServerDateTime? = null,
    ) : DtoNextMessage() {
        /**
         * Title and description are required, so a body missing either one fails to decode. An
         * absent buttons list decodes as null, not as an empty list.
         */
        @Serializable
        data class Body(
            val title: String,
            val description: String,
            val backgroundImageSrc: String? = null,
            val iconSrc: String? = null,
            val buttons: List<Button>? = null,
        )

        /**
         * When the highlighted key is absent, it decodes as false.
         */
        @Serializable
        data class Button(
            val id: String,
            val caption: String,
            val link: String,
            val highlighted: Boolean = false,
        )
    }

    /**
     * Has the same id and expiry fields as the catfish message, but its body has no background
     * image and no buttons.
     */
    @Serializable
    data class PushDtoMessage(
        val id: Long,
        val body: Body,
        val expireAt: ServerDateTime? = null,
    ) : DtoNextMessage() {
        /**
         * Unlike the catfish body, link is required here, so a push body without a link fails to
         * decode.
         */
        @Serializable
        data class Body(
            val title: String,
            val description: String,
            val iconSrc: String? = null,
            val link: String,
        )
    }

    /** A message of a kind this app does not show. */
    @Serializable
    data object Unknown : DtoNextMessage()
}
