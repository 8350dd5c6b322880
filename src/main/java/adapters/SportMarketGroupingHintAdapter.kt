package adapters

import pm.tech.core.utils.sport.domain.SportMarketGroupingHint
import serialization.NamedEnumSerializer

/**
 * Every grouping hint is read by its SerialName; a name none has reads as UNKNOWN.
 */
class SportMarketGroupingHintAdapter : NamedEnumSerializer<SportMarketGroupingHint>(
    SportMarketGroupingHint.entries.toTypedArray(),
    SportMarketGroupingHint.UNKNOWN,
)
