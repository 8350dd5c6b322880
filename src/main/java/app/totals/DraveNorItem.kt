package app.totals

import app.image.ImageSource
import kotlinx.collections.immutable.ImmutableList as ItemList

/**
 * One card of the my-bets list: its header, its outcome (or outcomes), the totals rows and the
 * share button's state. Open bets add cash-out and repeat buttons.
 */
sealed interface DraveNorItem {
    val id: String
    val headerTitle: String
    val outcome: BetOutcome
    val totalInfo: ItemList<TotalInfoItem>
    val isShareLoading: Boolean
    val shareImageEntity: ImageSource?
}
