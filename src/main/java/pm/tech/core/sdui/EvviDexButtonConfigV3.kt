package pm.tech.core.sdui

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.action.BehaviorConfig

/**
 * A button of the branded header (V3): a plain button with an optional badge, or the deposit
 * button that shows the balance (or text, for an account without deposits and with nothing on
 * it) beside its icon.
 */
@Serializable
sealed interface EvviDexButtonConfigV3 {

    @Serializable
    @SerialName("button")
    data class Button(
        @SerialName("button") val buttonConfig: ButtonConfig,
        val badge: Badge? = null,
    ) : EvviDexButtonConfigV3 {
        override val id: String get() = buttonConfig.id
        override val behavior: BehaviorConfig? get() = buttonConfig.action
    }

    @Serializable
    @SerialName("deposit")
    data class Deposit(
        override val id: String,
        val action: BehaviorConfig,
        val text: String,
        val icon: ImageConfig,
    ) : EvviDexButtonConfigV3 {
        override val behavior: BehaviorConfig get() = action
    }

    /** The button's id, which view events name it by. */
    val id: String

    /** What a tap on the button runs, if anything. */
    val behavior: BehaviorConfig?

    /**
     * The badge of a Button that counts notifications, if it has one.
     */
    val notificationBadge: Badge.Notification?
        get() = (this as? Button)?.badge as? Badge.Notification

    /** The same badge, under the name the header's presenter reads it by. */
    val counterBadge: Badge.Notification?
        get() = notificationBadge

    @Serializable
    sealed interface Badge {

        /**
         * Shows the unread notifications count, refreshed every updateIntervalMs.
         */
        @Serializable
        @SerialName("notification")
        data class Notification(
            val updateIntervalMs: Long,
        ) : Badge
    }
}
