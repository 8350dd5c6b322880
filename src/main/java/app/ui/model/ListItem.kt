/*
 * Defines the closed set of row models a list can display: labels, placeholders, spacers, headers
 * and outcomes. An Outcome bundles its identifiers, a price with its latest change, a hint and a
 * selection state. Its Id.Path locates it by nested indexes and is made by Id.Builder, which takes
 * the tournament and event indexes up front and the rest through chained setters. Because every
 * interface here is sealed, a `when` over them can cover all cases without an else branch.
 */
package app.ui.model

sealed interface ListItem {
    data class Label(val text: String) : ListItem

    data class Placeholder(val symbol: String) : ListItem

    data object Space : ListItem

    data class Header(val text: String) : ListItem

    data class Outcome(
        val id: Id,
        val price: Price,
        val hint: Hint,
        val state: State,
    ) : ListItem {
        data class Id(
            val id: String,
            val idV2: String,
            val lineItemId: String?,
            val path: Path?,
        ) {
            /**
             * Six positional indexes, ordered outermost first; nothing here checks their range.
             */
            data class Path(
                val tournamentIndex: Int,
                val eventIndex: Int,
                val marketIndex: Int,
                val marketItemIndex: Int,
                val rowIndex: Int,
                val cellIndex: Int,
            )

            /**
             * Any index not set before build() stays -1, so Builder(2,
             * 5).setMarketIndex(0).build() yields Path(2, 5, 0, -1, -1, -1). Each setter returns
             * the same builder, so calls chain, later calls overwrite earlier values, and build()
             * can run repeatedly.
             */
            class Builder(private val tournamentIndex: Int, private val eventIndex: Int) {
                private var marketIndex: Int = -1
                private var marketItemIndex: Int = -1
                private var rowIndex: Int = -1
                private var cellIndex: Int = -1

                fun setMarketIndex(marketIndex: Int): Builder {
                    this.marketIndex = marketIndex
                    return this
                }

                fun setMarketItemIndex(marketItemIndex: Int): Builder {
                    this.marketItemIndex = marketItemIndex
                    return this
                }

                fun setRowIndex(rowIndex: Int): Builder {
                    this.rowIndex = rowIndex
                    return this
                }

                fun setCellIndex(cellIndex: Int): Builder {
                    this.cellIndex = cellIndex
                    return this
                }

                fun build(): Path {
                    return Path(
                        tournamentIndex = tournamentIndex,
                        eventIndex = eventIndex,
                        marketIndex = marketIndex,
                        marketItemIndex = marketItemIndex,
                        rowIndex = rowIndex,
                        cellIndex = cellIndex,
                    )
                }
            }
        }

        data class Price(
            val originalPrice: String?,
            val priceChange: PriceChange,
        ) {
            data class PriceChange(
                val value: String,
                val status: Status,
            ) {
                sealed interface Status {
                    data object Stable : Status

                    /**
                     * Decreased and Increased share these two millisecond fields, so code that
                     * only needs the timing can handle either direction through this interface.
                     */
                    sealed interface TimedStatus : Status {
                        val timeOutMs: Long
                        val startTimeMs: Long

                        data class Decreased(
                            override val timeOutMs: Long,
                            override val startTimeMs: Long
                        ) : TimedStatus

                        data class Increased(
                            override val timeOutMs: Long,
                            override val startTimeMs: Long
                        ) : TimedStatus
                    }
                }
            }
        }

        sealed interface Hint {
            data object None : Hint

            data class Exist(val text: String) : Hint
        }

        sealed interface State {
            /**
             * Selected and Enabled each carry a processing flag, while Disabled carries none.
             */
            data class Selected(val processing: Boolean) : State

            data class Enabled(val processing: Boolean) : State

            data object Disabled : State
        }
    }
}
