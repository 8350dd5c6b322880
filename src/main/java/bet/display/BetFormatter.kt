/*
 * Turns bets and plural titles into display strings. Date text comes from DateFormatter and the
 * word form from PluralAdapter, and neither method keeps state between calls.
 */
package bet.display

import app.datetime.DateFormatter
import app.plural.PluralAdapter
import pm.tech.block.subs.bet_history.base.Bet
import pm.tech.core.sdui.config.translations.Plural
import pm.tech.core.utils_date_time.serialization.ServerDateTime

class BetFormatter(
    private val dateFormatter: DateFormatter,
    private val pluralAdapter: PluralAdapter
) {
    private fun formatDate(serverDateTime: ServerDateTime): String {
        // The pattern is passed to the formatter unchanged; in the usual pattern syntax it means
        // day, short month name, then 24-hour time.
        return dateFormatter.format("dd MMM, HH:mm", serverDateTime)
    }

    fun formatBet(bet: Bet): String {
        // For example, localId 42 gives "№42 — " followed by the formatted creation date.
        return buildString {
            append("№")
            append(bet.localId)
            append(" — ")
            append(formatDate(bet.createdDate))
        }
    }

    fun formatPluralTitle(title: Plural, quantity: Int): String {
        // The number comes before the word, so 3 gives "3 " plus whatever form the adapter picks
        // for 3.
        return buildString {
            append(quantity)
            append(" ")
            append(pluralAdapter.format(title, quantity))
        }
    }
}
