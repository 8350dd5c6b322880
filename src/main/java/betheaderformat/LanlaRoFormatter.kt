package betheaderformat

import app.date.DateFormatter
import app.plural.select
import java.util.Locale
import pm.tech.block.subs.bet_history.base.Bet
import pm.tech.core.sdui.config.translations.Plural

/**
 * The texts of a bet's details header: the outcomes count with its word, and the bet's number
 * with the date it was placed ("№<localId> — dd MMM, HH:mm").
 */
class LanlaRoFormatter(private val dateFormatter: DateFormatter) {

    fun formatPluralTitle(pluralResId: Plural, count: Int): String =
        "$count ${pluralResId.select(count, Locale.getDefault())}"

    fun formatBet(bet: Bet): String = "№${bet.localId} — ${dateFormatter.format("dd MMM, HH:mm", bet.createdDate)}"
}
