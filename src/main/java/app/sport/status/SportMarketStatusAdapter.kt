/*
 * Maps SportMarketStatus to and from its Int value. Decoding falls back to UNKNOWN for any Int
 * that no entry declares.
 */
package app.sport.status

import pm.tech.core.utils.sport.domain.SportMarketStatus
import serialization.FunctionEnumSerializer

class SportMarketStatusAdapter : FunctionEnumSerializer<SportMarketStatus>(
    toRawValue = { it.rawValue },
    fromRawValue = { it.sportMarketStatus }
)

private val SportMarketStatus.rawValue: Int
    get() = this.value

/**
 * Does a linear search on each decode, and returns the first entry whose value equals this Int.
 */
private val Int.sportMarketStatus: SportMarketStatus
    get() = SportMarketStatus.entries.firstOrNull { it.value == this }
        ?: SportMarketStatus.UNKNOWN
