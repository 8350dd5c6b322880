/*
 * Turns a domain Bet into a list card view state. createCard builds an open card for pending bets
 * and a settled card for every other state. Both builders share the title, the selections, the
 * totals list and the share-icon steps. For multiple bets, the caller's isExpanded flag chooses
 * between a collapsed count-and-odds summary and a per-event list, and it also decides whether a
 * total odds row appears; single bets always show their one event. Text comes from the config and
 * from the injected currency, date, odds and plural formatters, and no state is kept between
 * calls.
 */
package bet.history.mapper

import app.amounts.CurrencyFormatter
import app.amounts.CurrencyFormatter.CurrencyType
import app.dravenor.ui.DraveNorItemMapper
import app.image.ImageAdapter
import app.locale.LocaleTagProvider
import app.locale.fromLanguageTag
import app.plural.PluralUtils
import app.totals.DraveNorItem
import app.totals.DraveNorOpenItemViewState
import app.totals.DraveNorSettledItemViewState
import app.totals.BetOutcome
import app.totals.TotalInfoItem.CommonTotalInfoItem
import app.totals.TotalInfoItem.FreebetTotalInfoItem
import app.totals.ScoreBoardViewState
import app.totals.TotalInfoItem
import bounty.button.ButtonEntity
import bounty.button.ButtonEntityAdapter
import bounty.button.ButtonState
import sports.SportIconManager
import dates.DateFormatter
import pm.tech.block.subs.bet_history.base.Bet
import pm.tech.block.subs.bet_history.list.CardAreaConfigV4
import pm.tech.core.sdui.mutateDoubleBtn
import pm.tech.core.utils.sports.OddsFormatter
import pm.tech.core.utils_date_time.serialization.ServerDateTime
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/**
 * Transforms domain bet models into card view states for the list.
 *
 * It is a stateless mapper. It trusts `isExpanded` from BL and does not store UI state.
 */
class BetCardMapper(
    private val config: CardAreaConfigV4,
    private val buttonAdapter: ButtonEntityAdapter,
    private val imageAdapter: ImageAdapter,
    private val amountFormatter: CurrencyFormatter,
    private val localeTagProvider: LocaleTagProvider,
    private val sportIconManager: SportIconManager,
    private val dateFormatter: DateFormatter,
    private val oddsFormatter: OddsFormatter,
) : DraveNorItemMapper {

    /**
     * Any state that is neither Pending nor Settled is sent to the settled builder as
     * Bet.BetState.Unknown. Its payout row then falls through to the literal "Unknown" label with
     * NORMAL tone.
     */
    override fun createCard(
        bet: Bet,
        isShareLoading: Boolean,
        isZenterixLoading: Boolean,
        isExpanded: Boolean,
    ): DraveNorItem {
        // Pending bets get an open card with cashout and zenterix buttons. Settled bets get a card
        // without them, whose payout row depends on the final state.
        return when (val lifecycle = bet.info.state) {
            is Bet.BetState.Pending -> openBetCard(bet, isShareLoading, isZenterixLoading, isExpanded)

            is Bet.BetState.Settled -> settledBetCard(bet, lifecycle, isShareLoading, isExpanded)
            else -> settledBetCard(bet, Bet.BetState.Unknown, isShareLoading, isExpanded)
        }
    }

    /**
     * Builds the card for a pending bet. It reuses the settled card's title, selections and share
     * steps, but fixes the payout row to the highlighted possible-payout text and adds the action
     * buttons.
     */
    private fun openBetCard(
        bet: Bet,
        isShareLoading: Boolean,
        isZenterixLoading: Boolean,
        isExpanded: Boolean,
    ): DraveNorOpenItemViewState {
        val id = bet.localId
        val headerTitle = formatTitle(bet)
        val outcome = buildSelections(bet, isExpanded)
        // The totals run in this order: stake (a freebet row when isFreeBet is set), optional
        // odds, then payout. listOfNotNull drops the odds row when buildOddsRow returns null, so a
        // collapsed multiple or any single bet ends up with two rows instead of three.
        val totalInfo = persistentListOf<TotalInfoItem>().addAll(
            listOfNotNull(
                if (bet.isFreeBet) {
                    FreebetTotalInfoItem(config.freeBetText, formatAmount(bet.betTotal))
                } else {
                    CommonTotalInfoItem(
                        value = formatAmount(bet.betTotal),
                        title = config.betTotalText,
                        cellType = CommonTotalInfoItem.CellType.BET_AMOUNT
                    )
                },
                buildOddsRow(bet, isExpanded),
                CommonTotalInfoItem(
                    value = formatAmount(bet.possiblePayout),
                    title = config.possiblePayoutText,
                    type = CommonTotalInfoItem.ItemType.HIGHLIGHTED,
                    cellType = CommonTotalInfoItem.CellType.POSSIBLE_PAYOUT
                )
            )
        )
        // The share image is null when the config defines no share icon, so the card then has no
        // share image entity.
        val shareImage = config.shareIcon?.let(imageAdapter::toSource)
        // Open cards always carry a cashout button. It is disabled rather than removed when
        // cashout is unavailable.
        val cashout = buildCashoutButton(bet)
        // Zenterix appears only when the config defines a zenterix button; it shows Loading while
        // isZenterixLoading is true.
        val zenterix = config.zenterixConfig?.button?.let { buttonConfig ->
            buttonAdapter.adapt(buttonConfig, if (isZenterixLoading) ButtonState.Loading else ButtonState.Enabled)
        }
        return DraveNorOpenItemViewState(
            id = id,
            headerTitle = headerTitle,
            outcome = outcome,
            totalInfo = totalInfo,
            isShareLoading = isShareLoading,
            shareImageEntity = shareImage,
            cashButtonEntity = cashout,
            zenterixButtonEntity = zenterix
        )
    }

    /**
     * The totals layout matches the open card. The payout row's title and tone come from the final
     * state: Won gives payoutText with SUCCESS, while Lost gives the same payoutText with NORMAL.
     */
    private fun settledBetCard(
        bet: Bet,
        lifecycle: Bet.BetState.Settled,
        isShareLoading: Boolean,
        isExpanded: Boolean,
    ): DraveNorSettledItemViewState {
        val id = bet.localId
        val headerTitle = formatTitle(bet)
        val outcome = buildSelections(bet, isExpanded)
        val totalInfo = persistentListOf<TotalInfoItem>().addAll(
            listOfNotNull(
                if (bet.isFreeBet) {
                    FreebetTotalInfoItem(config.freeBetText, formatAmount(bet.betTotal))
                } else {
                    CommonTotalInfoItem(
                        value = formatAmount(bet.betTotal),
                        title = config.betTotalText,
                        cellType = CommonTotalInfoItem.CellType.BET_AMOUNT
                    )
                },
                buildOddsRow(bet, isExpanded),
                CommonTotalInfoItem(
                    value = formatAmount(bet.possiblePayout),
                    title = stateLabel(lifecycle),
                    type = stateTone(lifecycle),
                    cellType = CommonTotalInfoItem.CellType.POSSIBLE_PAYOUT
                )
            )
        )
        val shareImage = config.shareIcon?.let(imageAdapter::toSource)
        // Settled cards never carry cashout or zenterix buttons.
        return DraveNorSettledItemViewState(
            id = id,
            headerTitle = headerTitle,
            outcome = outcome,
            totalInfo = totalInfo,
            isShareLoading = isShareLoading,
            shareImageEntity = shareImage
        )
    }

    // Title row text across lifecycle
    private fun formatTitle(bet: Bet): String {
        // The id is prefixed with №, and an em dash joins it to the creation time, which is
        // formatted with the "dd MMM, HH:mm" pattern.
        val idLabel = "№${bet.localId}"
        return "$idLabel — ${formatDateTime(bet.createdDate)}"
    }

    // Cashout button, loading while processing and disabled when unavailable
    private fun buildCashoutButton(bet: Bet): ButtonEntity {
        return when (val cashout = bet.cashout) {
            is Bet.Cashout.Available -> {
                // The available cashout amount is written into the configured button's subtitle,
                // so the button shows the current offer next to its label.
                val base = config.cashoutButton.mutateDoubleBtn {
                    copy(subtitle = formatAmount(cashout.amount))
                }
                // A cashout already in progress keeps the amount visible but shows Loading, so it
                // cannot be triggered twice from the card.
                val state = if (cashout.processing) ButtonState.Loading else ButtonState.Enabled
                buttonAdapter.adapt(base, state)
            }

            // An unavailable cashout uses the configured button unchanged, with no amount
            // subtitle.
            Bet.Cashout.Unavailable -> buttonAdapter.adapt(config.cashoutButton, ButtonState.Disabled)
        }
    }

    // Payout row label and emphasis by settled state
    private fun stateLabel(state: Bet.BetState): String = when (state) {
        // Lost and Won share one label because the row shows the payout either way. Any state not
        // listed here, such as Unknown, gets the hard-coded "Unknown" text instead of config text.
        Bet.BetState.CashOut -> config.cashoutText
        Bet.BetState.Lost, Bet.BetState.Won -> config.payoutText
        Bet.BetState.DeadHeat -> config.payoutDeadHeatText
        Bet.BetState.Return -> config.refundText
        else -> "Unknown"
    }

    private fun stateTone(state: Bet.BetState): CommonTotalInfoItem.ItemType = when (state) {
        // Only Lost and the states not listed here get NORMAL. Every other final outcome,
        // including a refund, is styled as SUCCESS.
        Bet.BetState.Won, Bet.BetState.Return, Bet.BetState.CashOut, Bet.BetState.DeadHeat -> CommonTotalInfoItem.ItemType.SUCCESS
        else -> CommonTotalInfoItem.ItemType.NORMAL
    }

    // Leading sport icon for an unsettled single event
    private fun buildEventImage(event: Bet.Event): BetOutcome.LeadingIcon? {
        // A missing sportId, no icon from the manager, or an image source that cannot be resolved
        // all end in null, and the row then has no leading icon.
        val remote = event.sportId?.let(sportIconManager::iconFor)
        val dynamic = imageAdapter.resolveOrNull(remote)
        return dynamic?.let { BetOutcome.LeadingIcon.Dynamic(it) }
    }

    // Multiple row static leading icon by final state
    private fun mapBetStatus(info: Bet.Info): BetOutcome.LeadingIcon.StaticIcon? = when (info.state) {
        // DeadHeat reuses the Won icon. Pending and unknown states return null, so the row has no
        // static icon.
        Bet.BetState.CashOut -> BetOutcome.LeadingIcon.StaticIcon.CashOut
        Bet.BetState.Lost -> BetOutcome.LeadingIcon.StaticIcon.Lost
        Bet.BetState.Won, Bet.BetState.DeadHeat -> BetOutcome.LeadingIcon.StaticIcon.Won
        Bet.BetState.Return -> BetOutcome.LeadingIcon.StaticIcon.Refunded
        else -> null
    }

    // Converter from BL selection event to UI model
    private fun buildSelectionItem(
        event: Bet.Event,
    ): BetOutcome.Single = BetOutcome.Single(
        isLost = event.isLost,
        leadingIcon = if (!event.isSettled) buildEventImage(event) else mapBetStatus(event.info),
        title = event.marketName,
        subtitle = event.outcomeName,
        scoreBoard = buildEventCard(event),
        odds = formatOdds(event.info.odds),
        isPayout = event.info.state.isPaidOut
    )

    // Scoreboard title falls back to the start time, then to an empty string
    private fun buildEventCard(event: Bet.Event): ScoreBoardViewState {
        // A scoreboard title wins. Without one, the formatted start time is used, and with neither
        // the prefix is empty.
        val title = event.scoreboard?.title
            ?: event.startTime?.let { formatDateTime(it) }
            ?: ""

        // The suffix is always " • " plus the tournament, even when the prefix is empty. With no
        // scoreboard, the scores column is an empty list, and each score row is copied into an
        // immutable list.
        return ScoreBoardViewState(
            titlePrefix = title,
            isLive = event.isLive,
            competitors = event.competitors.toImmutableList(),
            titleSuffix = " • ${event.tournament}",
            scoresColumn = persistentListOf<ImmutableList<String>>().addAll(
                (event.scoreboard?.scores ?: emptyList()).map { score ->
                    persistentListOf<String>().addAll(
                        score
                    )
                }
            )
        )
    }

    // Dispatcher into summary or detailed by isExpanded from BL
    private fun buildSelections(bet: Bet, isExpanded: Boolean): BetOutcome {
        // Single bets ignore isExpanded and always render their one event in full.
        return when (val type = bet.type) {
            is Bet.Type.Multiple -> if (isExpanded) {
                buildMultipleDetail(bet, type)
            } else {
                buildMultipleSummary(bet, type)
            }

            is Bet.Type.Single -> buildSelectionItem(type.event)
        }
    }

    // Multiple collapsed view when expand action is off
    private fun formatSelectionCount(count: Int): String {
        // config.outcomesTitle supplies the plural forms. The current locale tag picks the form
        // that matches count, so 3 gives "3 " followed by the form for three.
        val unit = config.outcomesTitle
        val word = PluralUtils.select(unit, count, fromLanguageTag(localeTagProvider.localeTag()))
        return "$count $word"
    }

    /**
     * The collapsed view shows the leading status icon only once the bet is settled, along with
     * the bet's total odds next to the selection count.
     */
    private fun buildMultipleSummary(bet: Bet, multiple: Bet.Type.Multiple): BetOutcome.Multiple {
        return BetOutcome.Multiple(
            isLost = bet.info.state.isLost,
            isPayout = bet.info.state.isPaidOut,
            leadingIcon = if (bet.info.state.isSettled) mapBetStatus(bet.info) else null,
            outcomes = BetOutcome.Multiple.MultipleOutcomes.Collapsed(
                title = formatSelectionCount(multiple.events.size),
                totalOdds = formatOdds(bet.info.odds)
            )
        )
    }

    // Multiple expanded view listing every event of the bet
    private fun buildMultipleDetail(
        bet: Bet,
        multiple: Bet.Type.Multiple,
    ): BetOutcome.Multiple = BetOutcome.Multiple(
        isLost =  bet.info.state.isLost,
        isPayout = bet.info.state.isPaidOut,
        leadingIcon = null,
        outcomes = BetOutcome.Multiple.MultipleOutcomes.Expanded(
            items = multiple.events.map { event -> buildSelectionItem(event) }
        )
    )

    // Total odds row, only for expanded multiple bets
    private fun buildOddsRow(bet: Bet, includeOdds: Boolean): TotalInfoItem? {
        // Both card builders pass their isExpanded flag as includeOdds, so a total odds row
        // appears only for an expanded multiple; collapsed multiples already show the total odds
        // in their summary.
        return if (includeOdds) {
            when (bet.type) {
                is Bet.Type.Multiple -> CommonTotalInfoItem(
                    value = formatOdds(bet.info.odds),
                    title = config.totalOddsText,
                    cellType = CommonTotalInfoItem.CellType.ODDS_AMOUNT
                )

                is Bet.Type.Single -> null
            }
        } else {
            null
        }
    }

    // Display formatters for amounts, dates and odds
    private fun formatDateTime(time: ServerDateTime): String = dateFormatter.format("dd MMM, HH:mm", time)

    private fun formatOdds(odds: Double): String = oddsFormatter.formatOdds(odds)

    /**
     * Every call in this class uses the default SymbolType.
     */
    private fun formatAmount(amount: Double, type: CurrencyType = CurrencyType.SymbolType): String =
        amountFormatter.format(amount, type)
}
