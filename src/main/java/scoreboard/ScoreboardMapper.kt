/*
 * Turns a domain ScoreboardState into the scoreboard view state, taking every label from
 * ScoreboardArgs. Loading carries only the image flag. Loaded builds score columns, two competitor
 * cards, a title and a middle text. The title comes from the match status; when the status yields
 * none, it falls back to a today, tomorrow or full-date label. The middle text is the start time
 * before the match and the main score otherwise, and live matches also get a retyped last column
 * and an uppercased scoreboard time.
 */
package scoreboard

import app.util.isToday
import app.util.isTomorrow
import formatting.DateFormatter
import app.image.ImageAdapter
import kotlinx.collections.immutable.toImmutableList
import app.locale.LocaleTagProvider
import app.locale.fromLanguageTag
import pm.tech.block.subs.sports.scoreboard.data.CompetitorResponse
import pm.tech.block.subs.sports.scoreboard.data.ScoreboardResponse
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.utils_date_time.serialization.ServerDateTime
import sports.SportIconManager
import scoreboard3.ScoreboardState
import scoreboard.ScoreboardState as ScoreboardViewState
import app.sports.status.MatchStatus

@Suppress("IfThenToElvis")
internal class ScoreboardMapper(
    private val args: ScoreboardArgs,
    private val dateFormatter: DateFormatter,
    private val localeTagProvider: LocaleTagProvider,
    private val imageAdapter: ImageAdapter,
    private val sportIconManager: SportIconManager,
) : ScoreboardMapping {

    /**
     * includeSuspended only decides whether a SuspendedNotification carrying
     * args.suspendEventNotification is attached; the rest of the mapping does not depend on it.
     */
    override fun map(state: ScoreboardState, includeSuspended: Boolean): ScoreboardViewState {
        return when (state) {
            ScoreboardState.Loading -> ScoreboardViewState.Loading(
                hasCompetitorsImages = args.showCompetitorsImages,
            )

            is ScoreboardState.Loaded -> {
                // A missing response yields no columns; the list is made mutable so the live step
                // below can replace one element in place.
                val scores = state.scoreboardResponse?.scores.orEmpty().map {
                    val type = when (it.type) {
                        ScoreboardResponse.Score.Type.MAIN -> ScoreboardViewState.Loaded.ScoreColumn.ColumnType.Main
                        ScoreboardResponse.Score.Type.ADDITIONAL -> ScoreboardViewState.Loaded.ScoreColumn.ColumnType.Additional
                        ScoreboardResponse.Score.Type.UNKNOWN -> ScoreboardViewState.Loaded.ScoreColumn.ColumnType.Unknown
                    }
                    ScoreboardViewState.Loaded.ScoreColumn(
                        title = it.translation,
                        type = type,
                        scores = it.scores.toImmutableList(),
                    )
                }.toMutableList()

                // Последний неосновной столбец переименовывается в LIVE
                if (state.eventPhase.isLive()) {
                    // Unknown counts as non-main too. For types [Main, Additional, Unknown], index
                    // 2 becomes Live; if every column is Main, indexOfLast gives -1 and nothing
                    // changes.
                    scores.indexOfLast { it.type != ScoreboardViewState.Loaded.ScoreColumn.ColumnType.Main }
                        .takeIf { it != -1 }
                        ?.let { index ->
                            scores[index] = scores[index].copy(type = ScoreboardViewState.Loaded.ScoreColumn.ColumnType.Live)
                        }
                }

                val competitors = state.competitors
                // With getOrNull, fewer than two competitors still map, and a missing side gets an
                // empty name; extra competitors appear only in the name list below. formatStatus
                // is null only for PRE_MATCH, so only pre-match events get a date title, and a
                // missing score leaves middleText empty.
                val competition = ScoreboardViewState.Loaded.Competition(
                    competitorA = buildCompetitor(
                        sportId = state.sportId,
                        competitor = competitors.getOrNull(0),
                    ),
                    competitorB = buildCompetitor(
                        sportId = state.sportId,
                        competitor = competitors.getOrNull(1),
                    ),
                    title = formatStatus(state) ?: formatDate(state),
                    middleText = formatTimeOrScore(state) ?: "",
                )

                ScoreboardViewState.Loaded(
                    competition = competition,
                    competitors = competitors.map { it.competitorName }.toImmutableList(),
                    scoreColumns = scores.toImmutableList(),
                    scoreboardTime = if (state.eventPhase.isLive()) {
                        // Set only for live events; it stays null when the response or its
                        // translation is absent.
                        state.scoreboardResponse?.translation?.uppercase()
                    } else {
                        null
                    },
                    isLive = state.eventPhase.isLive(),
                    suspendedNotification = if (includeSuspended) {
                        ScoreboardViewState.Loaded.SuspendedNotification(args.suspendEventNotification)
                    } else {
                        null
                    },
                    description = state.description,
                )
            }
        }
    }

    private fun buildCompetitor(
        sportId: String,
        competitor: CompetitorResponse?,
    ): ScoreboardViewState.Loaded.Competition.Competitor {
        val name = competitor?.competitorName.orEmpty()
        val competitorImage = competitor?.slugIcon
        // A null competitor still yields a card with an empty name. Both images need
        // args.showCompetitorsImages; the own image also needs a slugIcon, and the sport image
        // needs an icon for sportId.
        return ScoreboardViewState.Loaded.Competition.Competitor(
            name = name,
            selfImage = if (args.showCompetitorsImages && competitor != null && competitorImage != null) {
                imageAdapter.adapt(ImageConfig.RemoteV2(path = competitorImage))
            } else {
                null
            },
            sportImage = if (args.showCompetitorsImages) {
                sportIconManager.iconFor(sportId)?.let { imageAdapter.adapt(it) }
            } else {
                null
            },
        )
    }

    private fun formatStatus(state: ScoreboardState.Loaded): String? {
        // UNKNOWN reuses finishedTitle, so it reads the same as FINISHED. Any non-null result is
        // uppercased, and PRE_MATCH gives null, which lets formatDate supply the title.
        return when (state.eventPhase) {
            MatchStatus.FINISHED -> args.finishedTitle
            MatchStatus.LIVE -> args.liveTitle
            MatchStatus.UNKNOWN -> args.finishedTitle
            MatchStatus.CANCELLED -> args.canceledTitle
            MatchStatus.PRE_MATCH -> null
        }?.uppercase()
    }

    private fun formatScore(state: ScoreboardState.Loaded): String? {
        // Uses the first MAIN column: scores [2, 1] give "2:1", while no MAIN column, or one with
        // fewer than two entries, gives null.
        val score = state.scoreboardResponse?.scores?.firstOrNull {
            it.type == ScoreboardResponse.Score.Type.MAIN
        }
        val leftScore = score?.scores?.getOrNull(index = 0)
        val rightScore = score?.scores?.getOrNull(index = 1)

        return if (leftScore != null && rightScore != null) {
            "$leftScore:$rightScore"
        } else {
            null
        }
    }

    private fun formatTimeOrScore(state: ScoreboardState.Loaded): String? {
        // Before the match, the start time is shown as 24-hour HH:mm; in every other phase, the
        // main score is shown.
        return if (state.eventPhase == MatchStatus.PRE_MATCH) {
            dateFormatter.format(pattern = "HH:mm", date = state.startTime)
        } else {
            formatScore(state)
        }
    }

    private fun formatDate(state: ScoreboardState.Loaded): String {
        // Only a Parsed start time is checked against today and tomorrow in the provider's locale;
        // any other start time goes straight to the full date pattern.
        val serverDateTime = state.startTime.takeIf { it is ServerDateTime.Parsed } as? ServerDateTime.Parsed
        if (serverDateTime != null) {
            val locale = fromLanguageTag(localeTagProvider.localeTag())
            if (serverDateTime.date.isToday(locale)) {
                return args.todayTitle.uppercase()
            } else if (serverDateTime.date.isTomorrow(locale)) {
                return args.tomorrowTitle.uppercase()
            }
        }
        return dateFormatter.format(pattern = "dd MMM, yyyy", date = state.startTime).uppercase()
    }

    /**
     * Every title is uppercased where it is used, while suspendEventNotification is passed through
     * unchanged; showCompetitorsImages gates both the loading flag and the competitor images.
     */
    data class ScoreboardArgs(
        val finishedTitle: String,
        val canceledTitle: String,
        val todayTitle: String,
        val tomorrowTitle: String,
        val liveTitle: String,
        val suspendEventNotification: String,
        val showCompetitorsImages: Boolean,
    )
}
