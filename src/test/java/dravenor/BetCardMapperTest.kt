/*
 * Decodes a card-area config and a page of two bets from JSON. Each bet is mapped through
 * DraveNorV2Mapper to the Bet model and then through BetCardMapper to a card view state. The tests
 * check the cards' ids, cash-out button, totals rows and outcome summaries, and vary a bet with
 * copy to reach other cash-out and settlement cases. Texts come from the config, amounts from a
 * euro formatter and odds from a two-decimal formatter. Robolectric supplies the Android runtime,
 * and the class setup installs the parser that the server date fields decode with.
 */
package dravenor

import android.app.Application
import app.amounts.CurrencyFormatConfig
import app.amounts.DefaultCurrencyFormatter
import app.date.DateFormatter
import app.date.DateParser
import app.image.ImageAdapter
import app.locale.LanguageTag
import app.locale.LocaleTagProvider
import app.totals.BetOutcome
import app.totals.DraveNorOpenItemViewState
import app.totals.DraveNorSettledItemViewState
import app.totals.TotalInfoItem.CommonTotalInfoItem
import app.totals.TotalInfoItem.FreebetTotalInfoItem
import bet.history.mapper.BetCardMapper
import bounty.button.ButtonEntity
import bounty.button.ButtonEntityAdapter
import bounty.button.ButtonState
import kotlinx.serialization.json.Json
import logging.AppLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pm.tech.block.subs.bet_history.base.Bet
import pm.tech.block.subs.bet_history.base.DraveNorV2Mapper
import pm.tech.block.subs.bet_history.base.network.DraveNorResponseV2
import pm.tech.block.subs.bet_history.list.CardAreaConfigV4
import pm.tech.core.utils.sports.OddsFormatter
import pm.tech.core.utils_date_time.serialization.ServerDateTimeSerializer

/**
 * The my-bets cards as the list maps its bets: an open bet's cash-out button follows the offer (none,
 * offered, under way), a settled bet has no buttons and names its payout by how it was settled, a
 * free bet's stake row is the free bet's, and a multiple shows its total odds in the summary, or
 * as a totals row once expanded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BetCardMapperTest {

    /**
     * Ignores config and page fields the models do not declare.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * Answers every ImageAdapter call with null, both for the button adapter and for the mapper.
     */
    private val images = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ImageAdapter::class.java)) { _, _, _ -> null } as ImageAdapter
    private val odds = object : OddsFormatter {
        // Two decimals, so odds of 3.0 read "3.00".
        override fun formatOdds(value: Double) = "%.2f".format(value)
        override fun formatOddsString(odds: String) = odds
    }
    /**
     * Mapper inputs: the decoded card-area texts, images, euro amounts, an English locale, a sport
     * icon manager that returns no icons, dates and odds.
     */
    private val mapper = BetCardMapper(
        json.decodeFromString(CardAreaConfigV4.DraveNorListCardAreaConfigV4.serializer(), CARD_AREA),
        ButtonEntityAdapter(images), images,
        DefaultCurrencyFormatter(CurrencyFormatConfig.Factory.create("EUR", '€')),
        object : LocaleTagProvider { override val languageTag = LanguageTag("en") },
        object : sporticons.SportIconManager { override fun iconFor(sport: String) = null }, DateFormatter(), odds,
    )
    /**
     * In page order: bets[0] is the open single B-1002, and bets[1] is the won free-bet multiple
     * B-1001.
     */
    private val bets = json.decodeFromString(DraveNorResponseV2.serializer(), PAGE).bets.map { DraveNorV2Mapper().map(it) }

    /**
     * Reads the state of a Default-type button; any other type fails the test at the cast.
     */
    private fun ButtonEntity.state() = (type as ButtonEntity.Type.Default).state

    @Test
    fun openCardsCashOutButtonFollowsTheOffer() {
        val open = bets[0]
        // The last flag expands the card when true, as the second test shows; the other two stay
        // false throughout.
        val none = mapper.createCard(open, false, false, false) as DraveNorOpenItemViewState
        assertEquals("B-1002", none.id)
        // The page gives this bet no cash-out offer, so the button is disabled.
        assertEquals(ButtonState.Disabled, none.cashButtonEntity.state())
        // An offer of 8.0 that is not yet under way enables the button; the same offer with its
        // flag true shows loading.
        val offered = mapper.createCard(open.copy(cashout = Bet.Cashout.Available(8.0, false)), false, false, false) as DraveNorOpenItemViewState
        assertEquals(ButtonState.Enabled, offered.cashButtonEntity.state())
        val underWay = mapper.createCard(open.copy(cashout = Bet.Cashout.Available(8.0, true)), false, false, false) as DraveNorOpenItemViewState
        assertEquals(ButtonState.Loading, underWay.cashButtonEntity.state())

        // Stake and possible payout, no odds row for a single; the selection with its competitors.
        assertEquals(
            listOf("Stake" to "10.00 €", "Possible payout" to "21.00 €"),
            none.totalInfo.map { (it as CommonTotalInfoItem).title to it.value },
        )
        val single = none.outcome as BetOutcome.Single
        // The outcome name is the subtitle and the market name is the title.
        assertEquals("Lions" to "Match result", single.subtitle to single.title)
        assertEquals(listOf("Lions", "Tigers"), single.scoreBoard.competitors)
        // Live because the outcome's event stage is Live.
        assertTrue(single.scoreBoard.isLive)
    }

    @Test
    fun settledMultipleNamesItsPayoutAndShowsItsOdds() {
        val won = mapper.createCard(bets[1], false, false, false) as DraveNorSettledItemViewState
        // A free bet: its stake row is the free bet's.
        assertEquals(FreebetTotalInfoItem("Free bet", "5.00 €"), won.totalInfo.first())
        // State Win names the last row Payout, shows the 15.0 profit and marks the row SUCCESS.
        val payout = won.totalInfo.last() as CommonTotalInfoItem
        assertEquals(Triple("Payout", "15.00 €", CommonTotalInfoItem.ItemType.SUCCESS), Triple(payout.title, payout.value, payout.type))
        val summary = won.outcome as BetOutcome.Multiple
        assertEquals(BetOutcome.LeadingIcon.StaticIcon.Won, summary.leadingIcon)
        // Collapsed, the summary pluralises the count with outcomesTitle and shows "3.00", which
        // matches both the bet's odd and 1.5 times 2.0.
        assertEquals(BetOutcome.Multiple.MultipleOutcomes.Collapsed("2 selections", "3.00"), summary.outcomes)

        // Expanding lists both selections and adds the total odds as a totals row.
        val expanded = mapper.createCard(bets[1], false, false, true)
        assertEquals(2, ((expanded.outcome as BetOutcome.Multiple).outcomes as BetOutcome.Multiple.MultipleOutcomes.Expanded).items.size)
        assertTrue(expanded.totalInfo.any { it is CommonTotalInfoItem && it.title == "Total odds" && it.value == "3.00" })

        // As a cashed-out bet that is not a free bet, the last row takes the cash-out text instead
        // of Payout.
        val cashedOut = mapper.createCard(bets[1].copy(info = Bet.Info(Bet.BetState.CashOut, 3.0), isFreeBet = false), false, false, false)
        assertEquals("Cash out", (cashedOut.totalInfo.last() as CommonTotalInfoItem).title)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun parser() {
            ServerDateTimeSerializer.parser = DateParser(AppLogger())
        }

        /**
         * The texts the mapper uses for rows, summaries, the cash-out button and toasts.
         */
        private val CARD_AREA = """
            {"cashoutSuccessToastText":"Cash out done","cashoutFailureToastText":"Cash out failed","updateTimeIntervalMs":10000,
             "betTotalText":"Stake","possiblePayoutText":"Possible payout","totalOddsText":"Total odds","payoutText":"Payout",
             "cashoutText":"Cash out","refundText":"Refund","outcomesTitle":{"one":"selection","other":"selections"},
             "cashoutButton":{"type":"default","id":"bet_cashout","text":"Cash out","style":"SECONDARY"},
             "payoutDeadHeatText":"Dead heat","freeBetText":"Free bet","shareIcon":{"type":"local","token":"icShareOutlined"}}
        """.trimIndent()

        /**
         * The second bet's outcomes leave out sport and start time, and the card still maps.
         */
        private val PAGE = """
            {"bets":[
              {"betId":"B-1002","id":1002,"betSum":10.0,"createdOn":"2026-12-15T09:00:00Z","odd":2.1,"profit":21.0,
               "state":"Unsettled","isFreebet":false,"outcomes":[
                {"eventId":"e1","fullSportId":"football","gameStart":"2026-12-15T08:00:00Z","eventStage":"Live",
                 "marketName":"Match result","outcomeName":"Lions","competitorNames":["Lions","Tigers"],
                 "tournament":"Premier","state":"Unsettled","odd":2.1}]},
              {"betId":"B-1001","id":1001,"betSum":5.0,"createdOn":"2026-12-14T09:00:00Z","odd":3.0,"profit":15.0,
               "state":"Win","isFreebet":true,"outcomes":[
                {"eventId":"e2","eventStage":"Prematch","marketName":"Total","outcomeName":"Over 2.5",
                 "competitorNames":["Owls","Bears"],"tournament":"Cup","state":"Win","odd":1.5},
                {"eventId":"e3","eventStage":"Prematch","marketName":"Match result","outcomeName":"Draw",
                 "competitorNames":["Foxes","Wolves"],"tournament":"Cup","state":"Win","odd":2.0}]}
            ]}
        """.trimIndent()
    }
}
