/*
 * Serializes SportOutcomeStatus through its Int value. Unrecognized numbers decode to UNKNOWN, so
 * new server values do not break parsing.
 */
package app.sport.status

import pm.tech.core.utils.sport.domain.SportOutcomeStatus
import serialization.FunctionEnumSerializer

class SportOutcomeStatusAdapter : FunctionEnumSerializer<SportOutcomeStatus>(
    toRawValue = { it.rawValue },
    fromRawValue = { it.sportOutcomeStatus }
)

private val SportOutcomeStatus.rawValue: Int
    get() = this.value

/**
 * Returns the first entry with a matching value, or UNKNOWN when none matches.
 */
private val Int.sportOutcomeStatus: SportOutcomeStatus
    get() = SportOutcomeStatus.entries.firstOrNull { it.value == this }
        ?: SportOutcomeStatus.UNKNOWN
