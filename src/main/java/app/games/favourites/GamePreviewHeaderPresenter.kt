/*
 * Binds a game preview header view to the favourite feature and the auth session. Once the
 * lifecycle reaches created, view events are collected and turned into navigation pops or
 * favourite toggles. At the same time, the feature state is combined with the auth status, mapped
 * to header states and pushed into the view. The view is therefore both the event source and the
 * state sink.
 */
package app.games.favourites

import account.session.AuthSessionStore
import flags.state.LifecycleBinder
import app.header.content.CallbackFlows
import app.feature.state.toStateFlow
import kotlinx.coroutines.flow.combine
import lifecycle.bridge.Lifecycle
import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import pm.tech.block.games.game_preview.header.HeaderGameLaunchPreviewAppearanceConfig
import pm.tech.core.sdui.config.action.pop
import app.selvara.LifecycleScope
import app.selvara.launchOnCreated

class GamePreviewHeaderPresenter(
    private val feature: FavouriteFeature,
    private val navigationDispatcher: EffectDispatcher,
    private val config: HeaderGameLaunchPreviewAppearanceConfig,
    private val view: HeaderViewContract,
    private val authManager: AuthSessionStore
) : LifecycleBinder {

    private fun observeState(scope: LifecycleScope) {
        // combine re-emits whenever either the auth status or the feature state changes, so
        // logging out hides the favourite flag (null) without any feature update. A product type
        // missing from the translation map yields an empty subtitle.
        scope.collectInto(
            combine(authManager.authStatus, feature.toStateFlow()) { auth, state ->
                when (state) {
                    is FavouriteFeature.State.Initial ->
                        HeaderViewContract.HeaderState.Empty

                    is FavouriteFeature.State.Loaded ->
                        HeaderViewContract.HeaderState.Loaded(
                            subtitle = config.productTypeTranslationMap
                                .getOrDefault(state.game.productType, ""),
                            title = state.game.name,
                            isFavorite = if (auth) state.isFavorite else null
                        )
                }
            },
            view
        )
    }

    private fun observeActions(scope: LifecycleScope) {
        scope.collect(CallbackFlows.callbackFlow(view)) { action ->
            when (action) {
                HeaderViewContract.HeaderEvent.LeftIconClicked ->
                    dispatch(navigationDispatcher) { pop() }

                HeaderViewContract.HeaderEvent.FavoritesIconClicked ->
                    feature.accept(FavouriteFeature.FavouriteAction.ChangeFavourite)
            }
        }
    }

    private fun bindLifecycle(scope: LifecycleScope) {
        observeActions(scope)
        observeState(scope)
    }

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // bindLifecycle receives the scope from launchOnCreated, so both collections run within
        // that scope.
        lifecycle.launchOnCreated(::bindLifecycle)
    }
}
