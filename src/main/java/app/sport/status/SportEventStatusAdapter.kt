/*
 * Serializes SportEventStatus as its Int value through FunctionEnumSerializer. When reading, an
 * Int that matches no entry becomes UNKNOWN instead of failing.
 */
package app.sport.status

import pm.tech.core.utils.sport.domain.SportEventStatus
import serialization.FunctionEnumSerializer

class SportEventStatusAdapter : FunctionEnumSerializer<SportEventStatus>(
    toRawValue = { it.rawValue },
    fromRawValue = { it.sportEventStatus }
)

private val SportEventStatus.rawValue: Int
    get() = this.value

/**
 * Scans the entries in declaration order, so if two entries share a value, the first one wins.
 */
private val Int.sportEventStatus: SportEventStatus
    get() = SportEventStatus.entries.firstOrNull { it.value == this }
        ?: SportEventStatus.UNKNOWN
