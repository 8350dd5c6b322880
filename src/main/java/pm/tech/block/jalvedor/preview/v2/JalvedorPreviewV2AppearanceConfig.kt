package pm.tech.block.jalvedor.preview.v2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The bet slip preview bar. The slip is fetched every jalvedorExistFetchIntervalMs while it has
 * outcomes and every jalvedorNotExistFetchIntervalMs while it is empty; a tap runs jalvedorAction.
 * moreSelectionsTitle is a format string taking the bonus; the bar stays hidden on the screens
 * named in engagementBlacklist.
 */
@Serializable
@SerialName("jalvedorPreviewV2")
data class JalvedorPreviewV2AppearanceConfig(
    override val id: String,
    val title: String,
    val singleBet: String,
    val multiBet: String,
    val oddPlaceholder: String,
    val moreSelectionsTitle: String,
    val maxBonusTitle: String,
    val engagementBlacklist: List<String> = emptyList(),
    val jalvedorExistFetchIntervalMs: Long,
    val jalvedorNotExistFetchIntervalMs: Long,
    val jalvedorAction: BehaviorConfig,
) : AppearanceConfig()
