package app.config

import pm.tech.core.sdui.SduiConfigRepository
import pm.tech.core.sdui.config.AppEngagementConfig
import pm.tech.core.sdui.config.MetaConfig
import pm.tech.core.sdui.config.navigation.NavigationConfig
import pm.tech.core.sdui.config.screen.ScreenConfig

/**
 * The config providers, read from the config repository each time, so they follow a reloaded
 * config.
 */
class SduiConfigProviders(
    private val repository: SduiConfigRepository,
) : ScreenConfigProvider, NavigationConfigProvider, AppEngagementConfigProvider {

    override fun provide(screenId: String): ScreenConfig =
        requireNotNull(repository.getScreen(screenId)) { "No screen \"$screenId\" in the config" }

    override fun provide(): NavigationConfig = repository.navigationConfig

    override fun get(): AppEngagementConfig = repository.appEngagementConfig

    /**
     * MetaConfigProvider's provide() has the same signature as NavigationConfigProvider's, so the
     * meta config is given by its own object.
     */
    val metaConfigProvider: MetaConfigProvider = MetaConfigProvider { repository.metaConfig }
}
