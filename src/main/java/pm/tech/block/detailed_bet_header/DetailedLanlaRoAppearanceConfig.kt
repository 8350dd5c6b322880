package pm.tech.block.detailed_bet_header

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.translations.Plural

/**
 * The header of a bet's details: a plural title by the number of outcomes and a share icon.
 */
@Serializable
@SerialName("detailedLanlaRo")
data class DetailedLanlaRoAppearanceConfig(
    override val id: String,
    val outcomesTitle: Plural,
    val shareIcon: ImageConfig,
) : AppearanceConfig()
