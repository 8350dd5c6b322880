/*
 * Serializable appearance config for a bottom-sheet confirmation, holding a title, a description,
 * a selection Plural and two buttons.
 */
package pm.tech.block.jalvedor.zenterix.confirmation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.translations.Plural

/**
 * Decoded under the "bottomSheetZenterixConfirmation" name in polymorphic AppearanceConfig data.
 */
@Serializable
@SerialName("bottomSheetZenterixConfirmation")
class BottomSheetConfirmZenterixAppearanceConfig(
    override val id: String,
    val title: String,
    val description: String,
    val selectionPlural: Plural,
    val leftButton: ButtonConfig,
    val rightButton: ButtonConfig
) : AppearanceConfig()
