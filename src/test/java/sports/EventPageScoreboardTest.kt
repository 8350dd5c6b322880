/*
 * Maps one fixed soccer match through ScoreboardMapper and checks the page scoreboard in live,
 * pre-match and finished phases. The args supply the texts, the locale is en-TZ, and the image
 * adapter is a proxy that throws on any call, so a mapping that asked for an image would fail the
 * test.
 */
package sports

import app.date.DateFormatter
import app.image.ImageAdapter
import app.locale.LanguageTag
import app.locale.LocaleTagProvider
import app.sports.status.MatchStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import pm.tech.block.subs.sports.scoreboard.data.CompetitorResponse
import pm.tech.block.subs.sports.scoreboard.data.ScoreboardResponse
import pm.tech.block.subs.sports.scoreboard.data.ScoreboardResponse.Score
import pm.tech.core.utils_date_time.serialization.ServerDateTime
import scoreboard.ScoreboardMapper
import scoreboard.ScoreboardState.Loaded.ScoreColumn.ColumnType
import sporticons.SportIconManager
import java.util.Date

/** The event page's scoreboard: its columns, status, score and suspension notice. */
class EventPageScoreboardTest {

    private val mapper = ScoreboardMapper(
        ScoreboardMapper.ScoreboardArgs("Finished", "Cancelled", "Today", "Tomorrow", "Live", "Betting is suspended", false),
        DateFormatter(),
        object : LocaleTagProvider { override val languageTag = LanguageTag("en-TZ") },
        java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ImageAdapter::class.java)) { _, _, _ ->
            error("no images are shown without competitor images")
        } as ImageAdapter,
        object : SportIconManager { override fun iconFor(sport: String) = null },
    )

    /**
     * Builds the same match every time, with 2:1 as the MAIN score, a 1st-half ADDITIONAL score
     * and the time text 67'. Only the phase, the suspension and the start time vary. The cast
     * fails if the mapper returns anything but Loaded.
     */
    private fun loaded(phase: MatchStatus, suspended: Boolean, startTime: Date = Date()) = mapper.map(
        scoreboard3.ScoreboardState.Loaded(
            sportId = "soccer",
            scoreboardResponse = ScoreboardResponse(
                translation = "67'",
                scores = listOf(Score("Score", Score.Type.MAIN, listOf("2", "1")), Score("1st half", Score.Type.ADDITIONAL, listOf("1", "0"))),
            ),
            competitors = listOf(CompetitorResponse("c1", "Arsenal"), CompetitorResponse("c2", "Chelsea")),
            startTime = ServerDateTime.Parsed(startTime),
            eventPhase = phase,
            description = "Kick-off delayed",
        ),
        suspended,
    ) as scoreboard.ScoreboardState.Loaded

    @Test
    fun aLiveMatchShowsItsScoreLiveColumnAndSuspension() {
        val live = loaded(MatchStatus.LIVE, suspended = true)
        // The live title is the Live text from the args, uppercased.
        assertEquals("LIVE", live.competition.title)
        // The middle text joins the MAIN values 2 and 1 with a colon.
        assertEquals("2:1", live.competition.middleText)
        // For a live match a Live column follows Main, and the Additional column is not shown.
        assertEquals(listOf(ColumnType.Main, ColumnType.Live), live.scoreColumns.map { it.type })
        assertEquals("67'", live.scoreboardTime)
        assertEquals("Betting is suspended", live.suspendedNotification?.text)
        assertEquals(listOf("Arsenal", "Chelsea"), live.competitors)
    }

    @Test
    fun aPreMatchOnTheLastDayOfTheYearShowsThatYear() {
        val newYearsEve = java.util.GregorianCalendar(2024, java.util.Calendar.DECEMBER, 31, 12, 0).time
        val title = loaded(MatchStatus.PRE_MATCH, suspended = false, startTime = newYearsEve).competition.title
        // Expects the day and the uppercased month in the default locale, followed by the start
        // year.
        assertEquals(java.text.SimpleDateFormat("dd MMM", java.util.Locale.getDefault()).format(newYearsEve).uppercase() + ", 2024", title)
    }

    @Test
    fun aFinishedMatchKeepsItsColumnsAndShowsNoTime() {
        val finished = loaded(MatchStatus.FINISHED, suspended = false)
        assertEquals("FINISHED", finished.competition.title)
        // Once finished, the match shows its Additional column after Main again.
        assertEquals(listOf(ColumnType.Main, ColumnType.Additional), finished.scoreColumns.map { it.type })
        assertNull(finished.scoreboardTime)
        // No notice appears here because suspended is false.
        assertNull(finished.suspendedNotification)
    }
}
