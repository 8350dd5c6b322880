/*
 * Defines two serializable holders nested in BaseMiniGamesConfig, MiniGamesStatuses and
 * MiniGamesPrimaryButtons, each with three required strings decoded by kotlinx.serialization. Each
 * writes its own equals, hashCode and toString so that instances compare and hash by content, as a
 * data class would, and all three methods read the fields in the same order.
 */
package pm.tech.block.subs.smartico_widget_feature

import kotlinx.serialization.Serializable

interface BaseMiniGamesConfig {
    @Serializable
    class MiniGamesStatuses(
        val startsIn: String,
        val available: String,
        val completed: String
    ) {
        /**
         * Two instances are equal only when all three strings match; the reference check ends
         * early for the same object, and any argument that is not a MiniGamesStatuses, null
         * included, gives false.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MiniGamesStatuses) return false

            if (startsIn != other.startsIn) return false
            if (available != other.available) return false
            if (completed != other.completed) return false

            return true
        }

        /**
         * Folds the field hashes in declaration order as
         * 31*(31*h(startsIn)+h(available))+h(completed), wrapping on Int overflow; it uses exactly
         * the fields that equals compares, so equal instances get equal hashes.
         */
        override fun hashCode(): Int {
            var result = startsIn.hashCode()
            result = 31 * result + available.hashCode()
            result = 31 * result + completed.hashCode()
            return result
        }

        override fun toString(): String {
            return "MiniGamesStatuses(startsIn=$startsIn, available=$available, completed=$completed)"
        }
    }

    @Serializable
    class MiniGamesPrimaryButtons(
        val playButton: String,
        val detailsButton: String,
        val waitToPlayButton: String
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MiniGamesPrimaryButtons) return false

            if (playButton != other.playButton) return false
            if (detailsButton != other.detailsButton) return false
            if (waitToPlayButton != other.waitToPlayButton) return false

            return true
        }

        /**
         * Same 31-based fold as in the statuses class, over playButton, detailsButton and
         * waitToPlayButton in that order.
         */
        override fun hashCode(): Int {
            var result = playButton.hashCode()
            result = 31 * result + detailsButton.hashCode()
            result = 31 * result + waitToPlayButton.hashCode()
            return result
        }

        override fun toString(): String {
            return "MiniGamesPrimaryButtons(playButton=$playButton, detailsButton=$detailsButton, waitToPlayButton=$waitToPlayButton)"
        }
    }
}
