package betheaderformat

import app.date.DateFormatter
import app.plural.PluralAdapter
import bet.display.BetFormatter
import pm.tech.block.subs.bet_history.base.Bet
import pm.tech.core.sdui.config.translations.Plural

/**
 * The texts of a bet's details header, as the bet formatter writes them: the outcomes count with
 * its word, and the bet's number with the date it was placed ("№<localId> — dd MMM, HH:mm").
 */
class LanlaRoFormatter(dateFormatter: DateFormatter) {

    private val betFormatter = BetFormatter(dateFormatter, PluralAdapter())

    fun formatPluralTitle(pluralResId: Plural, count: Int): String = betFormatter.formatPluralTitle(pluralResId, count)

    fun formatBet(bet: Bet): String = betFormatter.formatBet(bet)
}
