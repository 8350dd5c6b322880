/*
 * Carries tracking data for one notification; only id and communicationId are readable outside,
 * while the other fields are private.
 */
package pm.tech.core.notifications.privenex.data

import kotlinx.serialization.Serializable

/**
 * The generated serializer still encodes and decodes the private constructor properties.
 */
@Serializable
data class PrivenexTrackNotificationModel(
    val id: String,
    private val trackUrl: String?,
    private val utmSource: String?,
    private val utmMedium: String?,
    private val provider: String?,
    private val utmId: String?,
    private val activityId: String?,
    private val activationId: String?,
    val communicationId: String?,
    private val timestamp: Long?,
)
