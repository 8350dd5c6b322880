package pm.tech.block.jalvedor.preview.v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The bet slip preview bar with the app's own fetch intervals and action; the config gives only
 * its texts. moreSelectionTitle is a template with the placeholder bonus.
 */
@Serializable
@SerialName("defaultJalvedorPreview")
data class DefaultJalvedorPreviewAppearanceConfig(
    override val id: String,
    val config: Config,
) : AppearanceConfig() {

    @Serializable
    data class Config(
        val title: String,
        val singleBetTitle: String,
        val multipleBetsTitle: String,
        val moreSelectionTitle: String,
        val maxBonusTitle: String,
        val engagementBlackList: List<String> = emptyList(),
    )
}
