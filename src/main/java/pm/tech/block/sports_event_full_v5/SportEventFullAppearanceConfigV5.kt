/*
 * Describes, as a serializable class registered under the serial name "fullSportEventV5", how the
 * full sports event screen is set up: three millisecond timings, one side-effect action per screen
 * outcome, scoreboard texts, optional tabs and a tournament-opening action. Nested classes group
 * the scoreboard texts, the error action for additional content and the tab setup, whose ids are
 * either a local enum value or a remote id wrapping a content type. Each class overrides equals,
 * hashCode and toString by hand over all its constructor properties, so instances compare by value
 * the way data classes would.
 */
package pm.tech.block.sports_event_full_v5

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.block.sports_event_full_v5.serializer.RemoteSportTabIdSerializer
import pm.tech.block.sports_event_full_v5.serializer.SportTabIdSerializer
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.block.SideEffectActionable
import pm.tech.core.utils.sport.domain.SportAdditionalRemoteContentType
import sporttab.LocalSportTabIdSerializer

/**
 * ## Overview
 *
 * Appearance configuration for the sports event full screen.
 *
 * ---
 *
 * '''Event scenarios'''
 *
 * - **Screen level actions**
 *   - [SideEffectActionable] - can be configured to different parts of the screen the following way:
 *      - `finishedState`: handles the action when the match has finished.
 *      - `cancelState`: handles the action when the match has been canceled.
 *      - `notFoundState`: handles the action when event match has not been found.
 *      - `errorState`: handles the action when any general error happens.
 *      - `marketListEmptyState`: handles the action when the market list is empty.
 *
 * - **Tabs**
 *   - [SportTabsConfig.SportTabId] - the tabs are encoded as sets of local and remote tabs.
 *      - [SportTabsConfig.SportTabId.LocalSportTabId] - local tab id.
 *      - [SportTabsConfig.SportTabId.RemoteSportTabId] - remote tab id, identified by its content type.
 *   - [AdditionalContentConfig] defines the error state of the additional content.
 *
 * @see SportEventFullAppearanceConfigV5
 */
@Serializable
@SerialName("fullSportEventV5")
class SportEventFullAppearanceConfigV5(
    override val id: String,
    /**
     * Period in milliseconds for showing direction of odd changes.
     */
    val showOddChangesTimeoutMs: Long,

    /**
     * How often should match data be updated while waiting for the match to start.
     */
    val preMatchUpdateIntervalMs: Long,

    /**
     * How often should live match data be updated
     */
    val liveUpdateIntervalMs: Long,

    val finishedState: SideEffectActionable,

    val cancelState: SideEffectActionable,

    val notFoundState: SideEffectActionable,

    val errorState: SideEffectActionable,

    val marketListEmptyState: SideEffectActionable,

    val scoreboard: Scoreboard,

    val tabs: SportTabsConfig? = null,

    val openTournamentAction: BehaviorConfig,
) : AppearanceConfig() {
    /**
     * Holds the scoreboard texts for each match state; because showCompetitorsImages has a default
     * of false, it may be left out of the serialized input, while every title is required.
     */
    @Serializable
    class Scoreboard(
        val finishedTitle: String,
        val canceledTitle: String,
        val todayTitle: String,
        val tomorrowTitle: String,
        val liveTitle: String,
        val suspendEventNotification: String,
        val showCompetitorsImages: Boolean = false,
    ) {
        /**
         * Compares all seven properties in declaration order and returns at the first mismatch;
         * the identity check only skips that work when both references are the same object.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Scoreboard) return false

            if (finishedTitle != other.finishedTitle) return false
            if (canceledTitle != other.canceledTitle) return false
            if (todayTitle != other.todayTitle) return false
            if (tomorrowTitle != other.tomorrowTitle) return false
            if (liveTitle != other.liveTitle) return false
            if (suspendEventNotification != other.suspendEventNotification) return false

            return showCompetitorsImages == other.showCompetitorsImages
        }

        /**
         * Folds the same seven properties as equals with the multiplier 31, so values that equal
         * treats as equal also hash alike; Int overflow wraps silently, and a new property must be
         * added here and in equals together.
         */
        override fun hashCode(): Int {
            var result = finishedTitle.hashCode()
            result = 31 * result + canceledTitle.hashCode()
            result = 31 * result + todayTitle.hashCode()
            result = 31 * result + tomorrowTitle.hashCode()
            result = 31 * result + liveTitle.hashCode()
            result = 31 * result + suspendEventNotification.hashCode()
            result = 31 * result + showCompetitorsImages.hashCode()
            return result
        }

        /**
         * Prints every property with string values unquoted, so an empty title shows as nothing
         * between "=" and the following comma.
         */
        override fun toString(): String {
            return "Scoreboard(finishedTitle=$finishedTitle, " +
                    "canceledTitle=$canceledTitle, " +
                    "todayTitle=$todayTitle, " +
                    "tomorrowTitle=$tomorrowTitle, " +
                    "liveTitle=$liveTitle, " +
                    "suspendEventNotification=$suspendEventNotification, " +
                    "showCompetitorsImages=$showCompetitorsImages)"
        }
    }

    /**
     * Wraps the single action used when additional tab content fails; equality and hashing
     * delegate to that action, so two instances with equal errorState are interchangeable.
     */
    @Serializable
    class AdditionalContentConfig(
        val errorState: SideEffectActionable,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AdditionalContentConfig) return false

            return errorState == other.errorState
        }

        override fun hashCode(): Int {
            return errorState.hashCode()
        }

        override fun toString(): String {
            return "AdditionalContentConfig(errorState=$errorState)"
        }
    }

    /**
     * Splits tabs by id kind: preselectedTabId uses SportTabIdSerializer at the property level, so
     * it can hold either a local or a remote id, while localTabs and remoteTabs are typed to one
     * kind each; as sets, entries that compare equal collapse into one.
     */
    @Serializable
    class SportTabsConfig(
        val additionalContent: AdditionalContentConfig,
        @Serializable(SportTabIdSerializer::class)
        val preselectedTabId: SportTabId,
        val localTabs: Set<SportTab<SportTabId.LocalSportTabId>>,
        val remoteTabs: Set<SportTab<SportTabId.RemoteSportTabId>>,
    ) {
        /**
         * Set equality ignores order, so two configs listing the same tabs in a different order in
         * their input still compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SportTabsConfig) return false

            if (additionalContent != other.additionalContent) return false
            if (preselectedTabId != other.preselectedTabId) return false
            if (localTabs != other.localTabs) return false
            return remoteTabs == other.remoteTabs
        }

        /**
         * A set's hash is the sum of its element hashes, so it does not depend on order either,
         * which keeps this consistent with equals.
         */
        override fun hashCode(): Int {
            var result = additionalContent.hashCode()
            result = 31 * result + preselectedTabId.hashCode()
            result = 31 * result + localTabs.hashCode()
            result = 31 * result + remoteTabs.hashCode()
            return result
        }

        override fun toString(): String {
            return "SportTabsConfig(additionalContent=$additionalContent, " +
                    "preselectedTabId=$preselectedTabId, " +
                    "localTabs=$localTabs, " +
                    "remoteTabs=$remoteTabs)"
        }

        /**
         * One tab with its id and the images for its selected and default looks; the bound on T
         * means a local tab cannot be placed in remoteTabs or the other way round.
         */
        @Serializable
        class SportTab<T : SportTabId>(
            val id: T,
            val selectedImage: ImageConfig,
            val defaultImage: ImageConfig,
        ) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                // T is erased at runtime, so the star projection is the only check possible here;
                // a local-id tab and a remote-id tab are told apart only by comparing id below.
                if (other !is SportTab<*>) return false

                if (id != other.id) return false
                if (selectedImage != other.selectedImage) return false
                return defaultImage == other.defaultImage
            }

            override fun hashCode(): Int {
                var result = id.hashCode()
                result = 31 * result + selectedImage.hashCode()
                result = 31 * result + defaultImage.hashCode()
                return result
            }

            override fun toString(): String {
                return "SportTab(id=$id, selectedImage=$selectedImage, defaultImage=$defaultImage)"
            }
        }

        /**
         * Common type for both id kinds; the interface-level serializer covers values whose
         * concrete kind is not known statically, as with preselectedTabId, while each subtype
         * declares its own serializer.
         */
        @Serializable(with = SportTabIdSerializer::class)
        interface SportTabId {

            @Serializable(with = LocalSportTabIdSerializer::class)
            @Keep
            enum class LocalSportTabId : SportTabId {
                Scoreboard,
                Unknown,
            }

            /**
             * Tab id identified by the content type of the remote tab.
             */
            @Serializable(with = RemoteSportTabIdSerializer::class)
            @JvmInline
            value class RemoteSportTabId(val contentType: SportAdditionalRemoteContentType) : SportTabId
        }
    }

    /**
     * Compares all twelve properties; tabs is nullable, and != treats two nulls as equal and null
     * versus a value as different.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SportEventFullAppearanceConfigV5) return false

        if (id != other.id) return false
        if (showOddChangesTimeoutMs != other.showOddChangesTimeoutMs) return false
        if (preMatchUpdateIntervalMs != other.preMatchUpdateIntervalMs) return false
        if (liveUpdateIntervalMs != other.liveUpdateIntervalMs) return false
        if (finishedState != other.finishedState) return false
        if (cancelState != other.cancelState) return false
        if (notFoundState != other.notFoundState) return false
        if (errorState != other.errorState) return false
        if (marketListEmptyState != other.marketListEmptyState) return false
        if (scoreboard != other.scoreboard) return false
        if (tabs != other.tabs) return false
        return openTournamentAction == other.openTournamentAction
    }

    /**
     * A null tabs adds 0; Long.hashCode folds the high and low 32 bits with xor, so for example a
     * timeout of 5000 hashes to 5000, since its high half is zero.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + showOddChangesTimeoutMs.hashCode()
        result = 31 * result + preMatchUpdateIntervalMs.hashCode()
        result = 31 * result + liveUpdateIntervalMs.hashCode()
        result = 31 * result + finishedState.hashCode()
        result = 31 * result + cancelState.hashCode()
        result = 31 * result + notFoundState.hashCode()
        result = 31 * result + errorState.hashCode()
        result = 31 * result + marketListEmptyState.hashCode()
        result = 31 * result + scoreboard.hashCode()
        result = 31 * result + (tabs?.hashCode() ?: 0)
        result = 31 * result + openTournamentAction.hashCode()
        return result
    }

    /**
     * Nested objects print through their own toString overrides, so the output shows the full
     * scoreboard and tab setup, and a null tabs prints as "tabs=null".
     */
    override fun toString(): String {
        return "SportEventFullAppearanceConfigV5(id=$id, " +
                "showOddChangesTimeoutMs=$showOddChangesTimeoutMs, " +
                "preMatchUpdateIntervalMs=$preMatchUpdateIntervalMs, " +
                "liveUpdateIntervalMs=$liveUpdateIntervalMs, " +
                "finishedState=$finishedState, " +
                "cancelState=$cancelState, " +
                "notFoundState=$notFoundState, " +
                "errorState=$errorState, " +
                "marketListEmptyState=$marketListEmptyState, " +
                "scoreboard=$scoreboard, " +
                "tabs=$tabs, " +
                "openTournamentAction=$openTournamentAction)"
    }
}
