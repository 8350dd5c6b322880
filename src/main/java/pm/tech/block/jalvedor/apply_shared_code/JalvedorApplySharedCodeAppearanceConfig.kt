package pm.tech.block.jalvedor.apply_shared_code

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * Loads a shared bet slip code (from the screen's arguments) into the bet slip. When the load fails
 * for another reason than the server's refusal, it shows errorTitle and errorMessage with
 * retryButton.
 */
@Serializable
@SerialName("jalvedorApplySharedCode")
data class JalvedorApplySharedCodeAppearanceConfig(
    override val id: String,
    val errorTitle: String,
    val errorMessage: String,
    val retryButton: ButtonConfig,
) : AppearanceConfig()
