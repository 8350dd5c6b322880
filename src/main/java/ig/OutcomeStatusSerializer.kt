/*
 * Encodes outcome statuses as their value and decodes by converting the raw value with toInt,
 * returning the first matching OutcomeStatus entry or UNKNOWN otherwise.
 */
package ig

import pm.tech.block.subs.sports.market.row.data.MarketResponse
import serialization.FunctionEnumSerializer

internal class OutcomeStatusSerializer :
    FunctionEnumSerializer<MarketResponse.OutcomeStatus>(
        toRawValue = MarketResponse.OutcomeStatus::value,
        fromRawValue = { value ->
            MarketResponse.OutcomeStatus.entries.find { it.value == value.toInt() }
                ?: MarketResponse.OutcomeStatus.UNKNOWN
        }
    )
