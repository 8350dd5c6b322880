/*
 * Loads the server-driven UI config from the local provider on first use and serves screens, app
 * links, translations, sport icons, appearance blocks and other sections from it. The config and
 * the collections built from it sit in resettable lazies, so nothing is loaded until a member is
 * first used. invalidate clears all three, and the next access reloads the config and rebuilds
 * screens and links from it. Members without their own lazy read through the current config each
 * time.
 */
package pm.tech.core.sdui

import lazy.lazy
import localconfig.ConfigCache
import localconfig.LocalConfigProvider
import app.locale.LanguageProvider
import locale.checkValue
import logging.ExceptionLogger
import pm.tech.core.sdui.config.AppEngagementConfig
import pm.tech.core.sdui.config.AppSduiConfig
import pm.tech.core.sdui.config.app_links.AppLink as AppLinkConfig
import pm.tech.core.sdui.config.MetaConfig
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.block.BlockConfigHolder
import pm.tech.core.sdui.config.navigation.NavigationConfig
import pm.tech.core.sdui.config.screen.ScreenConfig
import pm.tech.core.sdui.config.translations.Translations
import sdui.AppearanceFallback
import sdui.config.AppearanceKey
import sdui.config.SportIconNotFoundException
import sdui.config.TranslationsManager
import sporticons.SportIconManager

class SduiConfigRepository(
    localConfigProvider: LocalConfigProvider,
    exceptionLogger: ExceptionLogger
) : LanguageProvider, ConfigCache, AppearanceResolver {

    private val sduiAppConfig = lazy {
        localConfigProvider.load()
    }

    private val sduiAppConfigDto: AppSduiConfig by sduiAppConfig

    /**
     * Screens are indexed by id; if two share an id, associateBy keeps the last one.
     */
    private val screensLazy = lazy {
        sduiAppConfigDto
            .screens
            .associateBy { it.id }
    }

    private val screens: Map<String, ScreenConfig> by screensLazy

    private val appLinksLazy = lazy {
        sduiAppConfigDto.appLinks
    }

    val appLinks: List<AppLinkConfig> by appLinksLazy

    /**
     * These read the config on every access, so after invalidate they see the reloaded values
     * without a reset of their own.
     */
    val appEngagementConfig: AppEngagementConfig get() = sduiAppConfigDto.engagement

    val metaConfig: MetaConfig get() = sduiAppConfigDto.config

    val navigationConfig: NavigationConfig get() = sduiAppConfigDto.navigation

    val translationsProvider: TranslationsManager = object : TranslationsManager {
        override val translations: Translations get() = sduiAppConfigDto.translations
    }

    val sportImageProvider: SportIconManager = object : SportIconManager {
        override fun iconFor(sport: String): ImageConfig.Remote? {
            val items = sduiAppConfigDto.assets.sportIcons
            // A sport with no icon is logged, then looked up under the "unknown" key, which can
            // itself yield null.
            return items[sport] ?: run {
                exceptionLogger.log(SportIconNotFoundException(sport))
                return items["unknown"]
            }
        }
    }

    override fun getAppIdentifier(): String = metaConfig.language.checkValue()

    private val fallback = object : AppearanceFallback {}

    fun getScreen(
        id: String
    ): ScreenConfig? = screens[id]

    override fun findAppearance(
        appearanceKey: AppearanceKey
    ): AppearanceConfig? {
        // Each missing step, whether screen, layout index or block index, ends the lookup with
        // null rather than throwing.
        val matchedScreen: ScreenConfig = getScreen(appearanceKey.screenId)
            ?: return null
        val layout: ScreenConfig.LayoutConfig = matchedScreen
            .layouts.getOrNull(appearanceKey.layoutIndex) ?: return null

        return when (val blockType = appearanceKey.blockType) {
            is BlockType.HeaderItemKey -> layout.stickyTop.getOrNull(blockType.index)
            is BlockType.FooterItemKey -> layout.stickyBottom.getOrNull(blockType.index)
            is BlockType.BodyItemKey -> layout.body.getOrNull(blockType.index)
        }.let { block ->
            // Holders carry several appearances; any other block is its own appearance.
            when (block) {
                is BlockConfigHolder -> block.appearances.getOrNull(appearanceKey.appearanceIndex)
                null -> null
                else -> block
            }
        }
    }

    override fun invalidate() {
        // All three must be reset together; resetting only the config would leave screens and app
        // links built from the old one.
        sduiAppConfig.reset()
        screensLazy.reset()
        appLinksLazy.reset()
    }

}
