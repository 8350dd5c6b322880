/*
 * Builds string tags for bet views by joining parts with underscores, for example score(2, 3)
 * gives "score_col_2_row_3". Common single-part tags are kept as fixed values. fromDescription
 * returns null when the button has no test tag.
 */
package app.dravenor.ui

import bounty.button.ButtonEntity

/**
 * The private constructor means tags are made only through the factory's of.
 */
class BetViewTag private constructor(val tag: String) {

    /**
     * Puts this tag first, so of("competitor").combine(of("1")) gives "competitor_1".
     */
    fun combine(other: BetViewTag): BetViewTag {
        return of("${this.tag}_${other.tag}")
    }

    /** The tag of [other] under this one. */
    fun child(other: BetViewTag): BetViewTag = combine(other)

    companion object Factory {
        val description: BetViewTag = of("description")
        val odds: BetViewTag = of("odds")
        val outcome: BetViewTag = of("outcome")
        val prefix: BetViewTag = of("prefix")
        val scoreboard: BetViewTag = of("scoreboard")
        val suffix: BetViewTag = of("suffix")
        val title: BetViewTag = of("title")
        val value: BetViewTag = of("value")

        fun fromDescription(description: ButtonEntity): BetViewTag? {
            return description.testTag?.let(::of)
        }

        fun header(): BetViewTag = of("header")

        // This yields plain "title", the same text as the title tag, with no header prefix.
        fun headerTitle(): BetViewTag = of("title")

        fun headerSubtitle(): BetViewTag = of("subtitle")

        fun competitor(index: Int): BetViewTag {
            return of("competitor").combine(of(index.toString()))
        }

        fun icon(id: String): BetViewTag {
            return of("ico").combine(of(id))
        }

        fun betsHistoryItem(
            position: Int,
            mode: DraveNorComponent.DraveNorState.Loaded.LoadMode,
        ): BetViewTag {
            // The when is exhaustive over the sealed LoadMode. Full ignores position, so every
            // full-mode item gets one tag. Preview with position 4 and isOpen false gives
            // "bets_history_list_settled_item_4".
            return when (mode) {
                DraveNorComponent.DraveNorState.Loaded.LoadMode.Full -> {
                    of("bets_history_details")
                }

                is DraveNorComponent.DraveNorState.Loaded.LoadMode.Preview -> {
                    val type = if (mode.isOpen) "open" else "settled"
                    of("bets_history_list_${type}_item_$position")
                }
            }
        }

        fun outcomeItem(position: Int): BetViewTag {
            return of("outcome").combine(of(position.toString()))
        }

        fun score(col: Int, row: Int): BetViewTag {
            return of("score").combine(of("col")).combine(of(col.toString()))
                .combine(of("row")).combine(of(row.toString()))
        }

        fun of(tag: String): BetViewTag {
            return BetViewTag(tag)
        }

        // For id "abc" this gives "total_info_abc".
        fun totalInfo(id: String): BetViewTag {
            return of("total_info").combine(
                of(id)
            )
        }
    }
}
