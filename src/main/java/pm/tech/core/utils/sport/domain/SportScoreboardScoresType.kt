/*
 * Lists scoreboard score kinds with integer codes. Here UNKNOWN takes -1 instead of 0, and
 * serialization goes through the custom adapter.
 */
package pm.tech.core.utils.sport.domain

import kotlinx.serialization.Serializable

import app.sport.status.SportScoreboardScoresTypeAdapter

import androidx.annotation.Keep

@Serializable(with = SportScoreboardScoresTypeAdapter::class)
@Keep
public enum class SportScoreboardScoresType(public val value: Int) {
    MAIN(1),
    ADDITIONAL(2),
    UNKNOWN(-1);
}
