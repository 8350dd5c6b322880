package pm.tech.core.sdui.config

import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.app_links.AppLink
import pm.tech.core.sdui.config.assets.Assets
import pm.tech.core.sdui.config.navigation.NavigationConfig
import pm.tech.core.sdui.config.screen.ScreenConfig
import pm.tech.core.sdui.config.translations.Translations

/**
 * The whole config the server sends: meta data, screens, the tab bar, app links, engagement
 * actions, translations and assets.
 */
@Serializable
data class AppSduiConfig(
    val config: MetaConfig,
    val screens: List<ScreenConfig>,
    val navigation: NavigationConfig,
    val appLinks: List<AppLink> = emptyList(),
    val engagement: AppEngagementConfig = AppEngagementConfig(),
    val translations: Translations,
    val assets: Assets,
)
