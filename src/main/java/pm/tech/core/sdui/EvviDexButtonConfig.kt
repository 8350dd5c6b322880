/*
 * Models server-driven button configs as a sealed hierarchy picked by a "button" or "balance" type
 * tag; every variant exposes an action, and a notification badge can come only from a Button.
 */
package pm.tech.core.sdui

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.action.BehaviorConfig

@Serializable
sealed interface EvviDexButtonConfig {

    @Serializable
    @SerialName("button")
    data class Button(
        val button: ButtonConfig,
        val badge: Badge? = null
    ) : EvviDexButtonConfig {

        // Serialized, but left out of equals/hashCode/toString; defaults to the button's own action
        override val action: BehaviorConfig? = button.action
    }

    /**
     * Unlike Button, Balance must carry a non-null action.
     */
    @Serializable
    @SerialName("balance")
    data class Balance(
        override val action: BehaviorConfig
    ) : EvviDexButtonConfig

    /**
     * badgeNotification is null for Balance and for a Button with no badge.
     */
    val action: BehaviorConfig?
    val badgeNotification: Badge.Notification?
        get() = (this as? Button)?.badge as? Badge.Notification

    @Serializable
    sealed interface Badge {

        @Serializable
        @SerialName("notification")
        data class Notification(
            val updateIntervalMs: Long
        ) : Badge
    }
}
