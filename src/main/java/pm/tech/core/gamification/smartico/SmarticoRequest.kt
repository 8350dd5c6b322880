/*
 * Models Smartico request payloads as one sealed, serializable hierarchy, where each @SerialName
 * maps a Kotlin property to its snake_case JSON key. Each typed variant carries cid, uuid and ts,
 * and RawData wraps a ready-made JsonObject.
 */
package pm.tech.core.gamification.smartico

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * When encoded through the SmarticoRequest type, kotlinx.serialization treats this sealed
 * hierarchy polymorphically and adds a class discriminator to each object.
 */
@Serializable
sealed interface SmarticoRequest {
    @Serializable
    data class IdentifiedRequest(
        @SerialName("cid") val cid: Int,
        @SerialName("uuid") val uuid: String,
        @SerialName("ts") val ts: Long,
        @SerialName("ext_user_id") val extUserId: String,
    ) : SmarticoRequest

    /**
     * Same fields as IdentifiedRequest plus platform.
     */
    @Serializable
    data class IdentifyUser(
        @SerialName("cid") val cid: Int,
        @SerialName("uuid") val uuid: String,
        @SerialName("ts") val ts: Long,
        @SerialName("ext_user_id") val extUserId: String,
        @SerialName("platform") val platform: Int,
    ) : SmarticoRequest

    @Serializable
    data class InitSession(
        @SerialName("cid") val cid: Int,
        @SerialName("uuid") val uuid: String,
        @SerialName("ts") val ts: Long,
        @SerialName("label_key") val labelKey: String,
        @SerialName("brand_key") val brandKey: String,
        @SerialName("device_id") val deviceId: String,
        @SerialName("tracker_version") val trackerVersion: String,
        @SerialName("session_id") val sessionId: String,
    ) : SmarticoRequest

    @Serializable
    data class Pong(
        @SerialName("cid") val cid: Int,
        @SerialName("uuid") val uuid: String,
        @SerialName("ts") val ts: Long,
    ) : SmarticoRequest

    /**
     * As a value class, its own serializer encodes it as the wrapped JsonObject itself.
     */
    @Serializable
    @JvmInline
    value class RawData(val jsonObject: JsonObject) : SmarticoRequest
}
