/*
 * Defines MissionStatuses, a serializable holder of three required strings nested in
 * BaseMissionsConfig, with its own equals, hashCode and toString that compare, hash and print it
 * by content, as a data class would.
 */
package pm.tech.block.subs.smartico_widget_feature

import kotlinx.serialization.Serializable

interface BaseMissionsConfig {
    @Serializable
    class MissionStatuses(
        val startsIn: String,
        val endsIn: String,
        val completed: String
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MissionStatuses) return false

            if (startsIn != other.startsIn) return false
            if (endsIn != other.endsIn) return false
            if (completed != other.completed) return false

            return true
        }

        /**
         * The hash is 31*(31*h(startsIn)+h(endsIn))+h(completed), wrapping on Int overflow, over
         * the same three fields that equals checks.
         */
        override fun hashCode(): Int {
            var result = startsIn.hashCode()
            result = 31 * result + endsIn.hashCode()
            result = 31 * result + completed.hashCode()
            return result
        }

        override fun toString(): String {
            return "MissionStatuses(startsIn=$startsIn, endsIn=$endsIn, completed=$completed)"
        }
    }
}
