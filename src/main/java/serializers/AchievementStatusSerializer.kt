package serializers

import pm.tech.core.gamification.smartico.SmarticoResponse.AchievementsResponse.Achievements.Achievement.AchievementStatus
import serialization.FunctionEnumSerializer

/**
 * An achievement's status by its numeric code (`ach_status_id`); a code that no status has is UNKNOWN.
 */
object AchievementStatusSerializer : FunctionEnumSerializer<AchievementStatus>(
    toRawValue = AchievementStatus::value,
    fromRawValue = { code -> AchievementStatus.entries.firstOrNull { it.value == code } ?: AchievementStatus.UNKNOWN },
)
