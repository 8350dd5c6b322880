package pm.tech.block.games_regular.discovery.beans.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The kind of a message the service page posts to the app; the SerialName strings are what the
 * page sends.
 */
@Serializable
enum class DiscoveryRequestEventType {
    @SerialName("loaded")
    LOADED,

    @SerialName("request:data")
    DATA,

    @SerialName("event")
    EVENT,

    @SerialName("notification")
    NOTIFICATION,

    @SerialName("modal")
    MODAL,

    @SerialName("update")
    UPDATE,
}
