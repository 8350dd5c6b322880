/*
 * Serializes market statuses as their integer value; decoding converts the raw value with toInt
 * and picks the first entry whose value matches, else UNKNOWN.
 */
package ig

import pm.tech.block.subs.sports.market.row.data.MarketResponse
import serialization.FunctionEnumSerializer

internal class MarketStatusSerializer :
    FunctionEnumSerializer<MarketResponse.MarketStatus>(
        toRawValue = MarketResponse.MarketStatus::value,
        fromRawValue = { value ->
            MarketResponse.MarketStatus.entries.find { it.value == value.toInt() }
                ?: MarketResponse.MarketStatus.UNKNOWN
        }
    )
