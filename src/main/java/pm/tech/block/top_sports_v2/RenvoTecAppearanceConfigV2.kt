/*
 * Declares the serializable appearance settings of a sports block, decoded from server-driven UI
 * JSON. The outer config carries an id and an EventsConfig bundle of titles, empty and error state
 * actions, the behavior for opening an event, millisecond timings, a button and an image flag.
 * EventsConfig defines equals, hashCode and toString by hand, each covering all twelve properties
 * in the same order.
 */
package pm.tech.block.top_sports_v2

import dev.drewhamilton.poko.Poko

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.block.SideEffectActionable

/**
 * The SerialName value is the type tag that selects this class when a polymorphic AppearanceConfig
 * is decoded. The internal constructor keeps code outside the module from building instances, so
 * elsewhere they come from deserialization.
 */
@Poko
@Serializable
@SerialName("renvoTecV2")
public class RenvoTecAppearanceConfigV2 internal constructor(
    public override val id: String,
    public val eventsConfig: EventsConfig,
) : AppearanceConfig()
{
    /**
     * Because showCompetitorsImages has a default of false, the JSON may omit it. Every other
     * property has no default and must be present to decode.
     */
    @Poko
    @Serializable
    public class EventsConfig internal constructor(
        public val moreBetsTitle: String,
        public val errorState: SideEffectActionable,
        public val emptyState: SideEffectActionable,
        public val openSportEvent: BehaviorConfig,
        public val oddsHighlightTimeMs: Long,
        public val todayTitle: String,
        public val tomorrowTitle: String,
        public val badgeBoostedLabel: String,
        public val preMatchUpdateIntervalMs: Long,
        public val liveUpdateIntervalMs: Long,
        public val viewAllBtn: ButtonConfig,
        public val showCompetitorsImages: Boolean = false,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Comparing javaClass rejects both subclasses and null, since other?.javaClass is null
            // when other is null.
            if (javaClass != other?.javaClass) return false
            // This cast always succeeds because the class check above has passed; it lets the
            // field checks below read other's properties.
            other as EventsConfig
            if (moreBetsTitle != other.moreBetsTitle) return false
            if (errorState != other.errorState) return false
            if (emptyState != other.emptyState) return false
            if (openSportEvent != other.openSportEvent) return false
            if (oddsHighlightTimeMs != other.oddsHighlightTimeMs) return false
            if (todayTitle != other.todayTitle) return false
            if (tomorrowTitle != other.tomorrowTitle) return false
            if (badgeBoostedLabel != other.badgeBoostedLabel) return false
            if (preMatchUpdateIntervalMs != other.preMatchUpdateIntervalMs) return false
            if (liveUpdateIntervalMs != other.liveUpdateIntervalMs) return false
            if (viewAllBtn != other.viewAllBtn) return false
            if (showCompetitorsImages != other.showCompetitorsImages) return false
            return true
        }

        /**
         * Each step multiplies by 31 and adds the next field's hash, and any overflow wraps
         * around. Flipping only showCompetitorsImages from false to true moves the result by 1231
         * − 1237 = −6, since a JVM Boolean hashes to 1231 or 1237.
         */
        override fun hashCode(): Int {
            var result = moreBetsTitle.hashCode()
            result = 31 * result + errorState.hashCode()
            result = 31 * result + emptyState.hashCode()
            result = 31 * result + openSportEvent.hashCode()
            result = 31 * result + oddsHighlightTimeMs.hashCode()
            result = 31 * result + todayTitle.hashCode()
            result = 31 * result + tomorrowTitle.hashCode()
            result = 31 * result + badgeBoostedLabel.hashCode()
            result = 31 * result + preMatchUpdateIntervalMs.hashCode()
            result = 31 * result + liveUpdateIntervalMs.hashCode()
            result = 31 * result + viewAllBtn.hashCode()
            result = 31 * result + showCompetitorsImages.hashCode()
            return result
        }

        /**
         * Nested configs are printed through their own toString.
         */
        override fun toString(): String {
            return "EventsConfig(moreBetsTitle=$moreBetsTitle, errorState=$errorState, emptyState=$emptyState, openSportEvent=$openSportEvent, oddsHighlightTimeMs=$oddsHighlightTimeMs, todayTitle=$todayTitle, tomorrowTitle=$tomorrowTitle, badgeBoostedLabel=$badgeBoostedLabel, preMatchUpdateIntervalMs=$preMatchUpdateIntervalMs, liveUpdateIntervalMs=$liveUpdateIntervalMs, viewAllBtn=$viewAllBtn, showCompetitorsImages=$showCompetitorsImages)"
        }
    }
}
