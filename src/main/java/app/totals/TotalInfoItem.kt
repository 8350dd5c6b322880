/*
 * Models the rows of a totals summary, either a freebet row or a common row, each holding a title
 * and a display value as strings.
 */
package app.totals

sealed interface TotalInfoItem {
    data class FreebetTotalInfoItem(
        val title: String,
        val value: String
    ) : TotalInfoItem

    /**
     * Common rows default to NORMAL styling, but cellType has no default, so callers must pick one
     * of the three CellType values.
     */
    data class CommonTotalInfoItem(
        val title: String,
        val value: String,
        val type: ItemType = ItemType.NORMAL,
        val cellType: CellType
    ) : TotalInfoItem {
        enum class ItemType {
            HIGHLIGHTED,
            NORMAL,
            SUCCESS,
        }

        enum class CellType {
            BET_AMOUNT,
            ODDS_AMOUNT,
            POSSIBLE_PAYOUT
        }
    }
}
