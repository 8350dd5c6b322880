/*
 * Checks the scoreboard each event row starts from. ScoreboardStateMapper, with the en-TZ locale,
 * no sport icons and an image proxy that throws, maps a Loaded input into the time text, the live
 * flag, the scores, the league text and the badges. input builds one soccer match between fixed
 * competitors, varying only the start, the scoreboard response, the phase and the boost; map casts
 * the result to Loaded.
 */
package sports

import app.date.DateFormatter
import app.image.ImageAdapter
import app.locale.LanguageTag
import app.locale.LocaleTagProvider
import app.scoreboard.state.ScoreboardInput
import app.scoreboard.state.ScoreboardState
import app.scoreboard.state.ScoreboardStateMapper
import app.sports.status.MatchStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import pm.tech.block.subs.sports.scoreboard.data.CategoryResponse
import pm.tech.block.subs.sports.scoreboard.data.CompetitorResponse
import pm.tech.block.subs.sports.scoreboard.data.ScoreboardResponse
import pm.tech.block.subs.sports.scoreboard.data.ScoreboardResponse.Score
import pm.tech.block.subs.sports.scoreboard.data.TournamentResponse
import pm.tech.core.utils_date_time.serialization.ServerDateTime
import sporticons.SportIconManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The scoreboard each event row starts with: when the match is played or what
 * minute it is in, its score, its league and its badges.
 */
class EventScoreboardStateTest {

    private val english = object : LocaleTagProvider {
        override val languageTag = LanguageTag("en-TZ")
    }
    private val noIcons = object : SportIconManager {
        override fun iconFor(sport: String) = null
    }
    /**
     * No image is ever requested because input always sets showCompetitorsImages to false; any
     * call to the proxy throws.
     */
    private val images = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ImageAdapter::class.java)) { _, _, _ ->
        error("no images are shown without competitor images")
    } as ImageAdapter
    private val mapper = ScoreboardStateMapper(english, DateFormatter(), noIcons, images, ScoreboardStateMapper.Params("Today", "Tomorrow", "Boosted"))

    private fun input(startsAt: Date, scoreboard: ScoreboardResponse? = null, phase: MatchStatus = MatchStatus.PRE_MATCH, boosted: Boolean = false) =
        ScoreboardInput.Loaded(
            showCompetitorsImages = false,
            sportId = "soccer",
            scoreboardResponse = scoreboard,
            category = CategoryResponse("c-england", "England"),
            tournament = TournamentResponse("t-epl", "Premier League"),
            competitors = listOf(CompetitorResponse("c1", "Arsenal"), CompetitorResponse("c2", "Chelsea")),
            startTime = ServerDateTime.Parsed(startsAt),
            eventPhase = phase,
            badges = if (boosted) listOf(ScoreboardInput.Loaded.Badge.Boosted) else emptyList(),
        )

    private fun map(input: ScoreboardInput) = mapper.map(input) as ScoreboardState.Loaded

    @Test
    fun aMatchToComeShowsItsDayAndTime() {
        val now = Date()
        // The expected times are formatted in the JVM default locale.
        val hhmm = SimpleDateFormat("HH:mm", Locale.getDefault())
        val today = map(input(now, boosted = true))
        // A start today gives the uppercased Today text, a comma and HH:mm.
        assertEquals("TODAY, ${hhmm.format(now)}", today.time)
        assertFalse(today.isLive)
        // Category and tournament are joined with a full stop and a space.
        assertEquals("England. Premier League", today.categoryTournament)
        assertEquals(listOf("Arsenal", "Chelsea"), today.competitors.map { it.name })
        assertEquals(listOf<ScoreboardState.Loaded.Badge>(ScoreboardState.Loaded.Badge.Boosted("Boosted")), today.badges)

        // Adding exactly 24 hours lands on the next calendar day, which gives TOMORROW.
        val tomorrow = Date(now.time + 24 * 3_600_000L)
        assertEquals("TOMORROW, ${hhmm.format(tomorrow)}", map(input(tomorrow)).time)
        val later = Date(now.time + 72 * 3_600_000L)
        // Three days ahead gets no day word; it shows as dd MMM, HH:mm, uppercased.
        assertEquals(SimpleDateFormat("dd MMM, HH:mm", Locale.getDefault()).format(later).uppercase(), map(input(later)).time)
    }

    @Test
    fun aRunningMatchShowsItsMinuteAndMainScore() {
        val board = ScoreboardResponse(
            translation = "2nd half 67'",
            scores = listOf(Score("Corners", Score.Type.ADDITIONAL, listOf("5", "2")), Score("Score", Score.Type.MAIN, listOf("1", "2"))),
        )
        val running = map(input(Date(), board, MatchStatus.LIVE))
        // A live match shows its translation text, uppercased, in place of a start time.
        assertEquals("2ND HALF 67'", running.time)
        assertEquals(listOf("1", "2"), running.scores)
        assertTrue(running.isLive)
        // A live match whose scoreboard has not come yet is live all the same.
        assertTrue(map(input(Date(), null, MatchStatus.LIVE)).isLive)
    }
}
