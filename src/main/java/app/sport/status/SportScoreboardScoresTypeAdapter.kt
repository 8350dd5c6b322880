/*
 * Converts SportScoreboardScoresType to and from its Int value for FunctionEnumSerializer. An Int
 * with no matching entry decodes as UNKNOWN.
 */
package app.sport.status

import pm.tech.core.utils.sport.domain.SportScoreboardScoresType
import serialization.FunctionEnumSerializer

class SportScoreboardScoresTypeAdapter : FunctionEnumSerializer<SportScoreboardScoresType>(
    toRawValue = { it.rawValue },
    fromRawValue = { it.sportScoreboardType }
)

private val SportScoreboardScoresType.rawValue: Int
    get() = this.value

/**
 * Checks entries in declaration order, and falls back to UNKNOWN when no value equals this Int.
 */
private val Int.sportScoreboardType: SportScoreboardScoresType
    get() = SportScoreboardScoresType.entries.firstOrNull { it.value == this }
        ?: SportScoreboardScoresType.UNKNOWN
