/*
 * Serializable appearance config holding an id and a string-to-string map keyed by product type.
 */
package pm.tech.block.games.game_preview.header

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The serial name below tags this subtype when AppearanceConfig is decoded polymorphically.
 */
@Serializable
@SerialName("launchGamePreviewHeader")
data class HeaderGameLaunchPreviewAppearanceConfig(
    override val id: String,
    val productTypeTranslationMap: Map<String, String>,
) : AppearanceConfig()
