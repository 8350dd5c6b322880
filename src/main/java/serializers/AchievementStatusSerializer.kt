package serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import pm.tech.core.gamification.smartico.SmarticoResponse.AchievementsResponse.Achievements.Achievement.AchievementStatus

/**
 * An achievement's status by its numeric code (`ach_status_id`); a code that no status has is UNKNOWN.
 */
object AchievementStatusSerializer : KSerializer<AchievementStatus> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("AchievementStatus", PrimitiveKind.INT)

    override fun deserialize(decoder: Decoder): AchievementStatus {
        val code = decoder.decodeInt()
        return AchievementStatus.entries.firstOrNull { it.value == code } ?: AchievementStatus.UNKNOWN
    }

    override fun serialize(encoder: Encoder, value: AchievementStatus) = encoder.encodeInt(value.value)
}
