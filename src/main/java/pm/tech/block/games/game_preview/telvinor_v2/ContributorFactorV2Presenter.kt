/*
 * Turns the bravotra feature state and the game preview cashback state into view states for the V2
 * contribution-factor view, and turns its get-bonus clicks into navigation actions. onCreate
 * registers onStartStop with the lifecycle's started phase. Inside that scope, refresh kicks are
 * forwarded to the feature as Reload commands, the combined state is rendered, and view actions
 * are handled. Rendering pairs the latest value of each source, then resolveBravotraState and
 * resolveButtonStatus derive the two independent sections of ViewState. The bravotra section shows
 * an amount only when the preview's product type matches the offer's and the contribution is
 * positive; otherwise it falls back to an inactive state or is hidden.
 */
package pm.tech.block.games.game_preview.telvinor_v2

import app.component.param.createAction
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.launchOnStarted
import app.games.cache.PreviewConnector as GamePreviewStore
import app.header.content.callbackFlow
import app.navigation2.EffectDispatcher
import app.navigation2.RefreshKicker
import app.presenter.PresenterLifecycle
import app.bravotra.BravotraState
import bounty.button.ButtonEntityAdapter
import gamepreview.Cashback
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import lifecycle.bridge.Lifecycle

/**
 * Drives the V2 contribution-factor view from the bravotra feature and the game preview store
 * while the lifecycle is started.
 */
internal class ContributorFactorV2Presenter(
    private val view: ContributorFactorContract,
    private val config: GameContributionFactorAppearanceConfigV2,
    private val buttonAdapter: ButtonEntityAdapter,
    private val navigationDispatcher: EffectDispatcher,
    private val gamePreviewStateObserver: GamePreviewStore,
    private val bravotraFeature: BravotraState,
    private val refreshKicker: RefreshKicker,
) : PresenterLifecycle {

    override fun onCreate(lifecycle: Lifecycle) {
        super.onCreate(lifecycle)
        lifecycle.launchOnStarted(::onStartStop)
    }

    /**
     * Starts three collections in the same scope: refresh events, the rendered state, and view
     * actions.
     */
    private fun onStartStop(coroutineScope: LifecycleScope): Unit = with(coroutineScope) {
        collect(refreshKicker.events()) {
            // Each refresh kick reloads the bravotra feature with the event's value.
            bravotraFeature.accept(BravotraState.Command.Reload(it.force))
        }
        renderState(coroutineScope)
        collect(view.callbackFlow()) {
            when (it) {
                ContributorFactorContract.Action.GetBonusClicked -> {
                    // This is null unless the bravotra state is Loaded, and the null is still
                    // passed under "product_type".
                    val productType =
                        (bravotraFeature.state as? BravotraState.State.Loaded)?.bravotraOffer?.productType
                    // A bonus button with no behavior makes the click a no-op. Otherwise the
                    // behavior becomes an action built with a one-entry map holding the product
                    // type.
                    config.inactive.bonusButton.behavior?.let {
                        navigationDispatcher.dispatch(it.createAction(mapOf("product_type" to productType)))
                    }
                }
            }
        }
    }

    private fun renderState(coroutineScope: LifecycleScope) {
        // combine emits only after both flows have emitted, then again on every change of either,
        // using the latest pair. distinctUntilChanged drops a ViewState equal to the previous one,
        // so the same value is not passed to the view twice in a row.
        coroutineScope.render(
            flow = bravotraFeature.toStateFlow().combine(
                gamePreviewStateObserver.state()
            ) { bravotraState: BravotraState.State, gamePreviewState: Cashback.State ->
                bravotraState to gamePreviewState
            }.map { (bravotraState, gamePreviewState) ->
                ContributorFactorContract.ViewState(
                    bravotra = resolveBravotraState(
                        bravotraState,
                        gamePreviewState,
                    ),
                    cashback = if (bravotraState is BravotraState.State.NotAuthenticated) {
                        // An unauthenticated user sees no cashback section whatever the preview
                        // content is; otherwise the preview content alone decides it.
                        ContributorFactorContract.ViewState.CashbackState.Hidden
                    } else {
                        resolveButtonStatus(gamePreviewState)
                    }
                )
            }.distinctUntilChanged(),
            view = view
        )
    }

    private fun resolveBravotraState(
        bravotraState: BravotraState.State,
        gamePreviewState: Cashback.State
    ): ContributorFactorContract.ViewState.BravotraState {
        // Order matters: authentication is checked first, then an error on either side hides, then
        // loading on either side shows loading. For example, bravotra Loading with preview Error
        // is hidden, not loading.
        return if (bravotraState is BravotraState.State.NotAuthenticated) {
            ContributorFactorContract.ViewState.BravotraState.Hidden
        } else if (bravotraState is BravotraState.State.Error ||
            gamePreviewState.content is Cashback.State.Content.Error
        ) {
            ContributorFactorContract.ViewState.BravotraState.Hidden
        } else if (bravotraState is BravotraState.State.Loading ||
            gamePreviewState.content is Cashback.State.Content.Loading
        ) {
            ContributorFactorContract.ViewState.BravotraState.Loading
        } else if (bravotraState is BravotraState.State.Loaded &&
            gamePreviewState.content is Cashback.State.Content.Loaded
        ) {
            // Reached only when both sides are Loaded; this is where the preview's product type is
            // compared with the offer's.
            resolveActiveBonus(
                bravotraState.bravotraOffer,
                gamePreviewState.content,
                gamePreviewState.productType,
            )
        } else {
            ContributorFactorContract.ViewState.BravotraState.Hidden
        }
    }

    /**
     * The config parameter shadows the presenter's config field, so these texts come from the
     * cashback config, not from the top-level active/inactive entries used by the bravotra
     * section. cashbackLabel does the same for descriptions.
     */
    private fun cashbackText(
        config: GameContributionFactorAppearanceConfigV2.CashbackConfig, isAvailable: Boolean,
    ): String {
        return if (isAvailable) {
            config.active.title
        } else {
            config.inactive.title
        }
    }

    private fun cashbackLabel(
        config: GameContributionFactorAppearanceConfigV2.CashbackConfig, isAvailable: Boolean,
    ): String {
        return if (isAvailable) {
            config.active.description
        } else {
            config.inactive.description
        }
    }

    /**
     * Error and a disabled collection hide the section, and Loading shows loading. An enabled
     * collection is always shown, with isGameAvailableForCollecting picking active or inactive
     * texts and setting isActive, so false gives the inactive title and isActive false.
     */
    private fun resolveButtonStatus(gamePreviewState: Cashback.State): ContributorFactorContract.ViewState.CashbackState {
        return when (val state = gamePreviewState.content) {
            is Cashback.State.Content.Error -> {
                ContributorFactorContract.ViewState.CashbackState.Hidden
            }

            Cashback.State.Content.Loading -> {
                ContributorFactorContract.ViewState.CashbackState.Loading
            }

            is Cashback.State.Content.Loaded -> {
                val cashbackConfig = config.cashbackConfig
                when (val cashbackState = state.cashbackCollection) {
                    Cashback.State.Content.CashbackCollection.Disabled ->
                        ContributorFactorContract.ViewState.CashbackState.Hidden

                    is Cashback.State.Content.CashbackCollection.Enabled ->
                        ContributorFactorContract.ViewState.CashbackState.Enabled(
                            description = cashbackLabel(
                                cashbackConfig, cashbackState.isGameAvailableForCollecting
                            ),
                            title = cashbackText(
                                cashbackConfig, cashbackState.isGameAvailableForCollecting
                            ),
                            isActive = cashbackState.isGameAvailableForCollecting,
                        )
                }
            }
        }
    }

    private fun resolveActiveBonus(
        bravotraOffer: BravotraState.State.Loaded.BravotraOffer?,
        state: Cashback.State.Content.Loaded,
        productType: String,
    ): ContributorFactorContract.ViewState.BravotraState {
        // A null offer, or any subtype other than Disabled and Enabled, throws
        // NoWhenBranchMatchedException.
        return when (bravotraOffer) {
            is BravotraState.State.Loaded.BravotraOffer.Disabled -> {
                ContributorFactorContract.ViewState.BravotraState.Hidden
            }

            is BravotraState.State.Loaded.BravotraOffer.Enabled -> {
                // The match ignores case, so "Slots" equals "slots". A mismatch, or a contribution
                // that is not Enabled, shows the inactive state instead.
                if (productType.equals(bravotraOffer.productType, true)) {
                    when (val gameContributionState = state.gameContribution) {
                        is Cashback.State.Content.GameContribution.Enabled -> {
                            resolveCashbackBonus(gameContributionState)
                        }

                        else -> {
                            defaultState()
                        }
                    }
                } else {
                    defaultState()
                }
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

    private fun resolveCashbackBonus(
        gameContributionState: Cashback.State.Content.GameContribution.Enabled,
    ): ContributorFactorContract.ViewState.BravotraState.BravotraVisibleState {
        // Only strictly positive amounts count: an amount of 0 gives the inactive state with the
        // bonus button.
        return if (gameContributionState.contributionAmount > 0) {
            ContributorFactorContract.ViewState.BravotraState.BravotraActive(
                title = config.active.title,
                description = config.active.description,
                bravotra = gameContributionState.contributionAmount,
            )
        } else {
            defaultState()
        }
    }

    private fun defaultState(): ContributorFactorContract.ViewState.BravotraState.BravotraInActive {
        // The bonus button is adapted again on every call, so each inactive state built here
        // carries a freshly adapted button.
        return ContributorFactorContract.ViewState.BravotraState.BravotraInActive(
            title = config.inactive.title,
            description = config.inactive.description,
            getBonusButton = buttonAdapter.adapt(config.inactive.bonusButton)
        )
    }
}
