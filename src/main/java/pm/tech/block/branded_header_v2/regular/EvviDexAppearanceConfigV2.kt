package pm.tech.block.branded_header_v2.regular

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.EvviDexButtonConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The serial name "evviDexV2" identifies this config in polymorphic payloads, so renaming it
 * changes which data matches.
 */
@Serializable
@SerialName("brandedHeaderV2")
internal data class EvviDexAppearanceConfigV2(
    override val id: String,
    val buttons: List<EvviDexButtonConfig>
) : AppearanceConfig()
