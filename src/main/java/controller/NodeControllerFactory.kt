package controller

import casino.header.CasinoHeaderFeature
import pm.tech.block.games_regular.GamesRegularAppearanceConfig
import pm.tech.block.games_regular.GamesRegularBlockPresenter
import pm.tech.block.games_regular.GamesRegularContract
import pm.tech.block.games_regular.GamesServiceFeature
import pm.tech.core.utils.web_browser.WebBrowserId

/** Builds the presenter of a casino service block from its web view's id, features and view. */
internal fun interface NodeControllerFactory {
    fun create(
        id: WebBrowserId?,
        headerFeature: CasinoHeaderFeature,
        feature: GamesServiceFeature,
        view: GamesRegularContract,
        config: GamesRegularAppearanceConfig,
    ): GamesRegularBlockPresenter
}
