/*
 * Converts ScoreboardInput into ScoreboardState. map dispatches on the input case, and mapLoaded
 * builds each field from the loaded snapshot. The injected collaborators supply the locale, date
 * formatting, sport icons and image adaptation, while Params supplies the localized words. The
 * class keeps no mutable state, so each call depends only on its input and those collaborators.
 */
package app.scoreboard.state

import app.datetime.DateFormatter
import app.image.ImageAdapter
import app.locale.LocaleTagProvider
import app.locale.parseLocale
import app.sports.icons.SportIconManager
import kotlinx.collections.immutable.toImmutableList
import pm.tech.block.subs.sports.scoreboard.data.ScoreboardResponse
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.utils_date_time.serialization.ServerDateTime
import java.util.Calendar
import java.util.Date

class ScoreboardStateMapper(
    private val localeTagProvider: LocaleTagProvider,
    private val dateFormatter: DateFormatter,
    private val sportIconManager: SportIconManager,
    private val imageAdapter: ImageAdapter,
    private val params: Params,
) : StateMapper {

    /**
     * formatTime uppercases the today and tomorrow words, while the badge text is used exactly as
     * given.
     */
    data class Params(
        val todayText: String,
        val tomorrowText: String,
        val badgeBoostedText: String,
    )

    override fun map(state: ScoreboardInput): ScoreboardState {
        return when (state) {
            is ScoreboardInput.Loaded -> mapLoaded(state)
            ScoreboardInput.Loading -> ScoreboardState.Loading
        }
    }

    /**
     * Scores come from the first MAIN entry; if the response is null or has no such entry, the
     * list is empty. The category and tournament are joined with ". ", so "England" and "Premier
     * League" give "England. Premier League".
     */
    private fun mapLoaded(input: ScoreboardInput.Loaded): ScoreboardState.Loaded {
        return ScoreboardState.Loaded(
            competitors = input.competitors.map { competitor ->
                val name = competitor.competitorName
                // Both icons depend on the same flag, so turning it off gives every competitor two
                // null icons.
                val selfIcon = if (input.showCompetitorsImages) {
                    competitor.slugIcon?.let { slugIcon ->
                        imageAdapter.adapt(ImageConfig.RemoteV2(path = slugIcon))
                    }
                } else null
                val sportIcon = if (input.showCompetitorsImages) {
                    // The lookup uses the shared sportId, so every competitor receives the same
                    // sport icon.
                    sportIconManager.iconFor(input.sportId)?.let { imageAdapter.adapt(it) }
                } else null
                ScoreboardState.Loaded.Competitor(
                    name = name,
                    selfIcon = selfIcon,
                    sportIcon = sportIcon,
                )
            }.toImmutableList(),
            scores = input.scoreboardResponse
                ?.scores
                ?.firstOrNull { it.type == ScoreboardResponse.Score.Type.MAIN }
                ?.scores
                .orEmpty()
                .toImmutableList(),
            time = formatTime(input),
            categoryTournament = input.category.categoryName + ". " + input.tournament.name,
            isLive = input.scoreboardResponse?.translation != null
                    || input.eventPhase.isLive,
            badges = input.badges.map { mapBadge(it) }.toImmutableList(),
        )
    }

    /**
     * Because the when is exhaustive over the sealed input badge, adding a new badge type will not
     * compile until it is mapped here.
     */
    private fun mapBadge(badge: ScoreboardInput.Loaded.Badge): ScoreboardState.Loaded.Badge {
        return when (badge) {
            is ScoreboardInput.Loaded.Badge.Boosted -> {
                ScoreboardState.Loaded.Badge.Boosted(params.badgeBoostedText)
            }
        }
    }

    private fun formatTime(input: ScoreboardInput.Loaded): String {
        // A non-null translation takes priority over the start time and is shown uppercased
        // exactly as received.
        return if (input.scoreboardResponse?.translation != null) {
            input.scoreboardResponse?.translation!!.uppercase()
        } else {
            // Only a Parsed start time yields a Date; any other variant goes to the fallback
            // below.
            val date = (input.startTime as? ServerDateTime.Parsed)?.date
            if (date != null) {
                val locale = localeTagProvider.localeTag().parseLocale()
                val today = Calendar.getInstance(locale)
                // Calendar.add rolls over the year boundary, so on 31 December, tomorrow becomes 1
                // January of the next year.
                val tomorrow = Calendar.getInstance(locale).apply {
                    add(Calendar.DAY_OF_YEAR, 1)
                }

                val formatHHmm = "HH:mm"
                val time = dateFormatter.format(formatHHmm, date)
                // With todayText "Today" and a start at 18:30 today, the label is "TODAY, 18:30";
                // dates other than today or tomorrow get the full day-month format instead.
                when {
                    date.isSameDay(today.time) -> "${params.todayText.uppercase()}, $time"
                    date.isSameDay(tomorrow.time) -> "${params.tomorrowText.uppercase()}, $time"
                    else -> dateFormatter.format(
                        "dd MMM, HH:mm",
                        date,
                    ).uppercase()
                }
            } else {
                // This passes the unparsed ServerDateTime itself to the formatter.
                dateFormatter.format(
                    pattern = "dd MMM, HH:mm",
                    date = input.startTime,
                ).uppercase()
            }
        }
    }

    /**
     * Both calendars use the default time zone and locale, and the dates match only when the year
     * and the day of the year are the same.
     */
    private fun Date.isSameDay(date: Date): Boolean {
        val calendar1 = Calendar.getInstance().apply { time = this@isSameDay }
        val calendar2 = Calendar.getInstance().apply { time = date }
        return calendar1[Calendar.YEAR] == calendar2[Calendar.YEAR] &&
                calendar1[Calendar.DAY_OF_YEAR] == calendar2[Calendar.DAY_OF_YEAR]
    }
}
