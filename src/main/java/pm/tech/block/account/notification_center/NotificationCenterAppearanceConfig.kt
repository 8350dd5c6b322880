/*
 * Holds the appearance settings for the notification center block, decoded by
 * kotlinx.serialization under the type name "notificationCenter".
 */
package pm.tech.block.account.notification_center

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.block.SideEffectActionable
import pm.tech.core.sdui.config.block.SideEffectDefault

/**
 * No property has a default value, so every field must be present in the input or decoding fails.
 */
@Serializable
@SerialName("notificationCenter")
data class NotificationCenterAppearanceConfig(
    override val id: String,
    val requestNotificationCount: Int,
    val requestNotificationCategory: String,
    val emptyState: SideEffectDefault,
    val errorState: SideEffectActionable,
    val readLabel: String,
    val unreadLabel: String,
    val readNotificationsDelay: Long
) : AppearanceConfig()
