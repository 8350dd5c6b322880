/*
 * Models the two scoreboard states: Loading only records whether image placeholders are needed,
 * and Loaded carries the competition, the score columns, timing, live status and optional notices.
 * Lists use the immutable collections type, imported as ItemList.
 */
package scoreboard

import app.image.ImageSource
import kotlinx.collections.immutable.ImmutableList as ItemList

sealed interface ScoreboardState {

    data class Loading(
        val hasCompetitorsImages: Boolean,
    ): ScoreboardState

    data class Loaded(
        val competition: Competition,
        val competitors: ItemList<String>,
        val scoreColumns: ItemList<ScoreColumn>,
        val scoreboardTime: String?,
        val isLive: Boolean,
        val suspendedNotification: SuspendedNotification?,
        val description: String?,
    ): ScoreboardState {

        data class Competition(
            val competitorA: Competitor,
            val competitorB: Competitor,

            val title: String,
            val middleText: String,
        ) {
            data class Competitor(
                val name: String,

                val selfImage: ImageSource?,
                val sportImage: ImageSource?,
            )
        }

        data class ScoreColumn(
            val title: String,
            val type: ColumnType,
            val scores: ItemList<String>,
        ) {
            /**
             * Each column carries one of these four kinds.
             */
            enum class ColumnType { Main, Additional, Live, Unknown }
        }

        data class SuspendedNotification(
            val text: String,
        )

        /**
         * Returns true if any of the four image fields is non-null. For example, with only
         * competitorB.sportImage set it returns true, and with all four null it returns false.
         */
        fun hasCompetitorImages(): Boolean = with(competition) {
            competitorA.selfImage != null || competitorA.sportImage != null ||
                competitorB.selfImage != null || competitorB.sportImage != null
        }
    }
}
