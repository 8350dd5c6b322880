/*
 * Builds the row mappers the event-row tests share. ConfirmPayloadFactoryImpl combines a
 * scoreboard state mapper with a market row mapper whose odds formatter always reads decimal. The
 * images proxy throws on any call and is public so that tests can pass it to ButtonEntityAdapter.
 */
package sports

import app.date.DateFormatter
import app.image.ImageAdapter
import app.locale.LanguageTag
import app.locale.LocaleTagProvider
import app.market.row.MarketRowMapper
import app.scoreboard.state.ScoreboardStateMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flowOf
import market.ConfirmPayloadFactoryImpl
import pm.tech.core.utils.sports.BellaZoConverter
import pm.tech.core.utils.sports.OddsFormatter.BellaZo
import pm.tech.core.utils.sports.OddsFormatterImpl
import sporticons.SportIconManager

/** What the event-row tests build their rows with: no images, decimal odds, dates in en-TZ. */
class EventRowsFixture(scope: CoroutineScope) {
    val images = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ImageAdapter::class.java)) { _, _, _ ->
        error("no images in these rows")
    } as ImageAdapter
    private val decimal = object : BellaZoConverter {
        override suspend fun updateFormat(format: BellaZo) = Unit
        override fun observeFormat() = flowOf(BellaZo.DECIMAL)
    }
    private val scoreboards = ScoreboardStateMapper(
        object : LocaleTagProvider { override val languageTag = LanguageTag("en-TZ") },
        DateFormatter(),
        object : SportIconManager { override fun iconFor(sport: String) = null },
        images,
        ScoreboardStateMapper.Params("Today", "Tomorrow", "Boosted"),
    )
    /**
     * The odds formatter runs in the scope passed to the fixture; the test owns that scope and
     * cancels it.
     */
    val sportEventAdapter = ConfirmPayloadFactoryImpl(scoreboards, MarketRowMapper(3_000L, OddsFormatterImpl(decimal, BellaZo.DECIMAL, scope)))
}
