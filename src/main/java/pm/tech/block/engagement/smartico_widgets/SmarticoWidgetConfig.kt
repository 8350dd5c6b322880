/*
 * Declares the serializable appearance settings for three engagement widgets: mini games,
 * tournaments and missions. Each subtype of the sealed base pairs a widget id read from the "id"
 * key with a nested config object read from "config", which holds display text, status and button
 * settings, and a cap on how many items to show. Because the classes are plain classes, not data
 * classes, equality, hashing and string output are written out by hand, comparing every
 * constructor property in order.
 */
package pm.tech.block.engagement.smartico_widgets

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.block.subs.smartico_widget_feature.BaseMiniGamesConfig.MiniGamesPrimaryButtons
import pm.tech.block.subs.smartico_widget_feature.BaseMiniGamesConfig.MiniGamesStatuses
import pm.tech.block.subs.smartico_widget_feature.BaseMissionsConfig.MissionStatuses
import pm.tech.block.subs.smartico_widget_feature.BaseTournamentsConfig.TournamentPrimaryButtons
import pm.tech.block.subs.smartico_widget_feature.BaseTournamentsConfig.TournamentStatuses
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * Being sealed, the base allows only the three nested widget configs below as direct subclasses,
 * so a when over its subtypes can be exhaustive.
 */
sealed class SmarticoWidgetConfig : AppearanceConfig() {

    /**
     * The serial name here is the class's serial name, which kotlinx.serialization writes as the
     * type value when this config is encoded polymorphically.
     */
    @Serializable
    @SerialName("smarticoMiniGamesWidget")
    class SmarticoMiniGamesAppearanceConfig(

        @SerialName("id")
        val widgetId: String,

        @SerialName("config")
        val miniGamesConfig: MiniGamesConfig,

        ) : SmarticoWidgetConfig() {

        /**
         * Meets the base's id contract by returning the value decoded from the "id" key, so the
         * property name and the JSON key can differ.
         */
        override val id: String
            get() = widgetId

        /**
         * Holds the labels and limits the mini games widget reads; every property is required, so
         * decoding fails if any key is absent and no defaults apply.
         */
        @Serializable
        class MiniGamesConfig(

            @SerialName("title")
            val title: String,

            @SerialName("viewAllButton")
            val viewAllButton: String,

            @SerialName("statuses")
            val statuses: MiniGamesStatuses,

            @SerialName("cost")
            val cost: String,

            @SerialName("itemsDisplayLimit")
            val itemsDisplayLimit: Int,

            @SerialName("primaryButtons")
            val primaryButtons: MiniGamesPrimaryButtons,
        ) {

            /**
             * The identity check is a shortcut; the is check rejects null and other types, and
             * since the class is final that also rules out subclasses. The remaining fields are
             * then compared one by one with their own equals.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is MiniGamesConfig) return false
                if (title != other.title) return false
                if (viewAllButton != other.viewAllButton) return false
                if (statuses != other.statuses) return false
                if (cost != other.cost) return false
                if (itemsDisplayLimit != other.itemsDisplayLimit) return false
                if (primaryButtons != other.primaryButtons) return false
                return true
            }

            /**
             * Folds each field into the running value as 31 times the previous value plus its
             * hash, wrapping on Int overflow; this covers the same fields as equals, so equal
             * configs hash alike. Int.hashCode returns the number itself, so an itemsDisplayLimit
             * of 5 adds 5 at its step.
             */
            override fun hashCode(): Int {
                var result = title.hashCode()
                result = 31 * result + viewAllButton.hashCode()
                result = 31 * result + statuses.hashCode()
                result = 31 * result + cost.hashCode()
                result = 31 * result + itemsDisplayLimit.hashCode()
                result = 31 * result + primaryButtons.hashCode()
                return result
            }

            /**
             * Prints the Kotlin property names, not the JSON keys.
             */
            override fun toString(): String {
                return "MiniGamesConfig(title=$title, viewAllButton=$viewAllButton, statuses=$statuses, cost=$cost, itemsDisplayLimit=$itemsDisplayLimit, primaryButtons=$primaryButtons)"
            }
        }

        /**
         * Two wrappers are equal only when both the widget id and the nested config match, so the
         * nested equals decides most of the result.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SmarticoMiniGamesAppearanceConfig) return false
            if (widgetId != other.widgetId) return false
            if (miniGamesConfig != other.miniGamesConfig) return false
            return true
        }

        /**
         * Example: if widgetId hashed to 1 and the config to 2, the result would be 31 * 1 + 2 =
         * 33.
         */
        override fun hashCode(): Int {
            var result = widgetId.hashCode()
            result = 31 * result + miniGamesConfig.hashCode()
            return result
        }

        /**
         * Unlike the nested config, this labels its fields with the JSON keys id and config rather
         * than widgetId and miniGamesConfig.
         */
        override fun toString(): String {
            return "SmarticoMiniGamesAppearanceConfig(id=$widgetId, config=$miniGamesConfig)"
        }
    }

    /**
     * Its serial name is singular, while the Kotlin class name is plural.
     */
    @Serializable
    @SerialName("smarticoTournamentWidget")
    class SmarticoTournamentsAppearanceConfig(

        @SerialName("id")
        val widgetId: String,

        @SerialName("config")
        val tournamentsConfig: TournamentsConfig,

        ) : SmarticoWidgetConfig() {

        /**
         * Returns widgetId, the value decoded from "id", in the same way as the mini games
         * wrapper.
         */
        override val id: String
            get() = widgetId

        /**
         * Same shape as the mini games config, but with prizePool in place of cost and with the
         * tournament status and button types. Note that primaryButtons comes before prizePool in
         * this declaration.
         */
        @Serializable
        class TournamentsConfig(

            @SerialName("title")
            val title: String,

            @SerialName("viewAllButton")
            val viewAllButton: String,

            @SerialName("statuses")
            val statuses: TournamentStatuses,

            @SerialName("primaryButtons")
            val primaryButtons: TournamentPrimaryButtons,

            @SerialName("prizePool")
            val prizePool: String,

            @SerialName("itemsDisplayLimit")
            val itemsDisplayLimit: Int,
        ) {

            /**
             * Checks fields in declaration order; any mismatch returns false at once.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is TournamentsConfig) return false
                if (title != other.title) return false
                if (viewAllButton != other.viewAllButton) return false
                if (statuses != other.statuses) return false
                if (primaryButtons != other.primaryButtons) return false
                if (prizePool != other.prizePool) return false
                if (itemsDisplayLimit != other.itemsDisplayLimit) return false
                return true
            }

            /**
             * Mixes fields in the same order that equals checks them. Changing that order would
             * change the hash values but not which configs count as equal.
             */
            override fun hashCode(): Int {
                var result = title.hashCode()
                result = 31 * result + viewAllButton.hashCode()
                result = 31 * result + statuses.hashCode()
                result = 31 * result + primaryButtons.hashCode()
                result = 31 * result + prizePool.hashCode()
                result = 31 * result + itemsDisplayLimit.hashCode()
                return result
            }

            override fun toString(): String {
                return "TournamentsConfig(title=$title, viewAllButton=$viewAllButton, statuses=$statuses, primaryButtons=$primaryButtons, prizePool=$prizePool, itemsDisplayLimit=$itemsDisplayLimit)"
            }
        }


        /**
         * Applies the same rules as the mini games wrapper: widget id first, then the nested
         * tournaments config.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SmarticoTournamentsAppearanceConfig) return false
            if (widgetId != other.widgetId) return false
            if (tournamentsConfig != other.tournamentsConfig) return false
            return true
        }

        /**
         * Combines the id hash with the nested config hash using the same multiplier of 31.
         */
        override fun hashCode(): Int {
            var result = widgetId.hashCode()
            result = 31 * result + tournamentsConfig.hashCode()
            return result
        }

        override fun toString(): String {
            return "SmarticoTournamentsAppearanceConfig(id=$widgetId, config=$tournamentsConfig)"
        }
    }

    /**
     * Decoded under the missions type name; its nested config adds detailsButton and reward.
     */
    @Serializable
    @SerialName("smarticoMissionsWidget")
    class SmarticoMissionsAppearanceConfig(

        @SerialName("id")
        val widgetId: String,

        @SerialName("config")
        val missionsConfig: MissionsConfig,

        ) : SmarticoWidgetConfig() {

        /**
         * Returns widgetId for the base's id contract.
         */
        override val id: String
            get() = widgetId

        /**
         * Swaps the primary buttons object for a plain detailsButton string and uses reward as its
         * value label; itemsDisplayLimit again carries no range check in this class.
         */
        @Serializable
        class MissionsConfig(

            @SerialName("title")
            val title: String,

            @SerialName("viewAllButton")
            val viewAllButton: String,

            @SerialName("statuses")
            val statuses: MissionStatuses,

            @SerialName("detailsButton")
            val detailsButton: String,

            @SerialName("reward")
            val reward: String,

            @SerialName("itemsDisplayLimit")
            val itemsDisplayLimit: Int,
        ) {

            /**
             * Any new property added to the constructor must also be added here and in hashCode,
             * or configs that differ only in that property would compare equal.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is MissionsConfig) return false
                if (title != other.title) return false
                if (viewAllButton != other.viewAllButton) return false
                if (statuses != other.statuses) return false
                if (detailsButton != other.detailsButton) return false
                if (reward != other.reward) return false
                if (itemsDisplayLimit != other.itemsDisplayLimit) return false
                return true
            }

            /**
             * Uses the same field order as equals, ending with itemsDisplayLimit.
             */
            override fun hashCode(): Int {
                var result = title.hashCode()
                result = 31 * result + viewAllButton.hashCode()
                result = 31 * result + statuses.hashCode()
                result = 31 * result + detailsButton.hashCode()
                result = 31 * result + reward.hashCode()
                result = 31 * result + itemsDisplayLimit.hashCode()
                return result
            }

            override fun toString(): String {
                return "MissionsConfig(title=$title, viewAllButton=$viewAllButton, statuses=$statuses, detailsButton=$detailsButton, reward=$reward, itemsDisplayLimit=$itemsDisplayLimit)"
            }
        }

        /**
         * Two wrappers are equal only when both the widget id and the nested missions config
         * match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SmarticoMissionsAppearanceConfig) return false
            if (widgetId != other.widgetId) return false
            if (missionsConfig != other.missionsConfig) return false
            return true
        }

        /**
         * Combines the id hash with the nested config hash as 31 * hash(id) + hash(config).
         */
        override fun hashCode(): Int {
            var result = widgetId.hashCode()
            result = 31 * result + missionsConfig.hashCode()
            return result
        }

        /**
         * Labels its fields with the JSON key names, matching the other two wrappers.
         */
        override fun toString(): String {
            return "SmarticoMissionsAppearanceConfig(id=$widgetId, config=$missionsConfig)"
        }
    }
}
