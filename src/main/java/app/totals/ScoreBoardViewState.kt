/*
 * Holds scoreboard display data: a title split in two, a live flag, competitor names and nested
 * columns of score strings.
 */
package app.totals

import kotlinx.collections.immutable.ImmutableList as ItemList

data class ScoreBoardViewState(
  val titlePrefix: String,
  val titleSuffix: String,
  val isLive: Boolean,
  val competitors: ItemList<String>,
  val scoresColumn: ItemList<ItemList<String>>
)
