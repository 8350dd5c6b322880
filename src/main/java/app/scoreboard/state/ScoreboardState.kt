/*
 * Holds the display-ready scoreboard model that ScoreboardStateMapper builds. It is either
 * Loading, or Loaded with preformatted strings, immutable lists, a live flag and titled badges.
 */
package app.scoreboard.state

import app.image.ImageSource
import kotlinx.collections.immutable.ImmutableList

sealed interface ScoreboardState {

    data object Loading : ScoreboardState

    data class Loaded(
        val competitors: ImmutableList<Competitor>,
        val scores: ImmutableList<Any>,
        val time: String,
        val categoryTournament: String,
        val isLive: Boolean,
        val badges: ImmutableList<Badge>,
    ) : ScoreboardState {

        data class Competitor(
            val name: String,
            val selfIcon: ImageSource?,
            val sportIcon: ImageSource?,
        )

        sealed interface Badge {
            /**
             * Each subtype fixes its type, so consumers can branch on the enum instead of checking
             * the class.
             */
            val type: BadgeType
            val title: String

            data class Boosted(override val title: String) : Badge {
                override val type: BadgeType
                    get() = BadgeType.Boosted
            }
        }

        enum class BadgeType { Boosted }
    }
}
