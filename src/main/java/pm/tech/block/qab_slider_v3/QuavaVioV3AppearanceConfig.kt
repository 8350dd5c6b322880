package pm.tech.block.qab_slider_v3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * Quick-access buttons of the groups named, loaded from the backend (api/v2/qabs).
 */
@Serializable
@SerialName("quavaVioV3")
data class QuavaVioV3AppearanceConfig(
    override val id: String,
    val groupIds: List<String>,
) : AppearanceConfig()
