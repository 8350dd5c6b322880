package bravotra

import pm.tech.block.subs.games_basic.bravotra.data.BravotraStatus
import pm.tech.block.subs.games_basic.bravotra.data.PromotionStatus
import serialization.NamedEnumSerializer

/** An offer's promotion status by its serial name; a status the app does not know reads as Unknown. */
internal object PromotionStatusSerializer :
    NamedEnumSerializer<PromotionStatus>(PromotionStatus.entries.toTypedArray(), PromotionStatus.Unknown)

/** An offer's wagering status by its serial name; a status the app does not know reads as Unknown. */
internal object BravotraStatusSerializer :
    NamedEnumSerializer<BravotraStatus>(BravotraStatus.entries.toTypedArray(), BravotraStatus.Unknown)
