/*
 * Models how a bet's outcome is shown. A Single outcome carries its own odds, scoreboard and
 * optional badge. A Multiple outcome shows its legs either collapsed into a title with total odds
 * or expanded into a list of items. Both can show a leading icon, which is either a fixed status
 * object or an image supplied at runtime.
 */
package app.totals

import app.image.ImageSource

sealed interface BetOutcome {
  data class Multiple(
    val isLost: Boolean,
    val isPayout: Boolean,
    val leadingIcon: LeadingIcon?,
    val outcomes: MultipleOutcomes
  ) : BetOutcome {
    sealed interface MultipleOutcomes {
      data class Collapsed(val title: String, val totalOdds: String) : MultipleOutcomes
      /**
       * Items are typed as Any, so nothing here limits what an expanded entry may be, and
       * consumers have to type-check each entry.
       */
      data class Expanded(val items: List<Any>) : MultipleOutcomes
    }
  }

  data class Single(
    val isLost: Boolean,
    val leadingIcon: LeadingIcon?,
    val title: String?,
    val subtitle: String,
    val odds: String,
    val scoreBoard: ScoreBoardViewState,
    val isPayout: Boolean,
    val badge: Badge? = null
  ) : BetOutcome

  /**
   * A mark shown under an outcome; the outcome views draw it through the content their callers give.
   */
  sealed interface Badge

  sealed interface LeadingIcon {
    sealed interface StaticIcon : LeadingIcon {
      data object Won : StaticIcon
      data object Lost : StaticIcon
      data object Refunded : StaticIcon
      data object CashOut : StaticIcon
    }

    /**
     * The static icons are singleton objects, but a dynamic icon carries its picture as an
     * ImageSource.
     */
    data class Dynamic(val description: ImageSource) : LeadingIcon
  }
}
