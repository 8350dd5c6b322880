package pm.tech.block.jalvedor.full.buttons

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * Registered under the serial name "jalvedorPlaceButton". No field has a default, so config missing
 * any button or title fails to decode.
 */
@Serializable
@SerialName("jalvedorPlaceButton")
data class JalvedorPlaceButtonAppearanceConfig(
    override val id: String,
    val betNowButton: ButtonConfig,
    val loginButton: ButtonConfig,
    val acceptChangesButton: ButtonConfig,
    val deleteInactiveButton: ButtonConfig,
    val depositButton: ButtonConfig,
    val placeFreeBetButton: ButtonConfig,
    val successStateTitle: String,
    val declinedStateTitle: String
) : AppearanceConfig()
