package pm.tech.block.branded_header_v3.regular

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.EvviDexButtonConfigV3
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The header of the cashier screens: its buttons, the deposit one showing the balance.
 */
@Serializable
@SerialName("brandedHeaderV3")
data class EvviDexAppearanceConfigV3(
    override val id: String,
    val buttons: List<EvviDexButtonConfigV3>,
) : AppearanceConfig()
