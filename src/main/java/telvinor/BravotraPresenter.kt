/*
 * Turns the bravotra offer state and the game preview state into one view state, and turns the
 * view's bonus button clicks into navigation effects. When the lifecycle starts, three collectors
 * run: refresh events trigger reloads of the feature, the two state streams are combined and
 * mapped into Hidden, Loading or a Visible variant, and view actions become navigation effects.
 * The mapping checks its cases in a fixed order, and repeated equal states are dropped before
 * reaching the view. The click handler reads the feature's current state, so the product type it
 * sends comes from the last loaded offer.
 */
package telvinor

import app.component.param.createAction
import app.effects.Resolver
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.launchOnStarted
import app.games.cache.PreviewConnector as GamePreviewStore
import app.header.content.callbackFlow
import app.navigation2.EffectDispatcher
import app.navigation2.RefreshKicker
import app.bravotra.BravotraState as BravotraFeature
import bounty.button.ButtonEntityAdapter
import flags.state.LifecycleBinder
import gamepreview.Cashback
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import pm.tech.block.games.game_preview.telvinor.GameContributionFactorAppearanceConfig

class BravotraPresenter(
    private val view: BravotraView,
    private val config: GameContributionFactorAppearanceConfig,
    private val buttonAdapter: ButtonEntityAdapter,
    private val navigationDispatcher: EffectDispatcher,
    private val gamePreviewStateObserver: GamePreviewStore,
    private val bravotraFeature: BravotraFeature,
    private val refreshKicker: RefreshKicker,
    private val sideEffectRelay: Resolver
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.launchOnStarted { onStartStop() }
    }

    private fun LifecycleScope.onStartStop() {
        // Reload the bravotra state on every refresh event
        launchWithUndispatchedCollect(refreshKicker.events()) {
            // The refresh event's force flag is forwarded unchanged in the reload command.
            bravotraFeature.accept(BravotraFeature.Command.Reload(it.force))
        }

        // Combine bravotra and game preview state into the view state
        collectPreviewState()

        // Handle button click events
        launchWithUndispatchedCollect(view.callbackFlow()) {
            when (it) {
                BravotraView.Action.GetBonusClicked -> {
                    // If the feature is not in the Loaded state, productType is null, and the
                    // action is still built with a null product_type entry.
                    val productType =
                        (bravotraFeature.state as? BravotraFeature.State.Loaded)?.bravotraOffer?.productType
                    // If the inactive bonus button has no configured behavior, a click emits
                    // nothing.
                    config.inactive.getBonusButton.behavior?.let { bonusBehaviour ->
                        navigationDispatcher.emit(
                            bonusBehaviour.createAction(
                                mapOf("product_type" to productType)
                            )
                        )
                    }
                }
            }
        }
    }

    private fun LifecycleScope.collectPreviewState() {
        bind(
            combine(
                bravotraFeature.toStateFlow(),
                gamePreviewStateObserver.state()
            ) { bravotraState, gamePreviewState -> bravotraState to gamePreviewState }
                .mapNotNull { (bravotraState, gamePreviewState) ->
                    val content = gamePreviewState.content
                    // Order matters: NotAuthenticated and any error hide the block before loading
                    // is checked, so a Loading feature with Error preview content gives Hidden,
                    // not Loading.
                    when {
                        bravotraState is BravotraFeature.State.NotAuthenticated -> {
                            BravotraView.State.Hidden
                        }

                        bravotraState is BravotraFeature.State.Error ||
                                content is Cashback.State.Content.Error -> {
                            BravotraView.State.Hidden
                        }

                        bravotraState is BravotraFeature.State.Loading ||
                                content is Cashback.State.Content.Loading -> {
                            BravotraView.State.Loading
                        }

                        bravotraState is BravotraFeature.State.Loaded &&
                                content is Cashback.State.Content.Loaded -> {
                            // The offer is resolved only when both sides are loaded; any other
                            // combination falls to the else branch and is hidden.
                            resolveState(bravotraState.bravotraOffer, content, gamePreviewState.productType)
                        }

                        else -> BravotraView.State.Hidden
                    }
                }
                .distinctUntilChanged(),
            view
        )
    }

    private fun resolveState(
        bravotra: BravotraFeature.State.Loaded.BravotraOffer,
        content: Cashback.State.Content.Loaded,
        currentProductType: String?
    ): BravotraView.State {
        return when (bravotra) {
            is BravotraFeature.State.Loaded.BravotraOffer.Disabled -> {
                BravotraView.State.Hidden
            }

            is BravotraFeature.State.Loaded.BravotraOffer.Enabled -> {
                // The match ignores case, so "Casino" and "casino" agree; a null current type
                // matches only a null offer type, and any mismatch shows the inactive block.
                if (currentProductType.equals(bravotra.productType, ignoreCase = true).not()) {
                    return createInactiveState()
                }

                // Only an Enabled game contribution can produce the active state; every other
                // contribution falls back to inactive.
                when (content.gameContribution) {
                    is Cashback.State.Content.GameContribution.Enabled ->
                        content.gameContribution.createActiveState()
                    else -> createInactiveState()
                }
            }
        }
    }

    /**
     * An amount of 0 or below, for example 0, gives the inactive state instead of an active one
     * that shows zero.
     */
    private fun Cashback.State.Content.GameContribution.Enabled.createActiveState() =
        if (contributionAmount > 0) {
            BravotraView.State.Visible.BravotraActive(
                title = config.active.title,
                description = config.active.description,
                bravotra = contributionAmount
            )
        } else {
            createInactiveState()
        }

    /**
     * Built from the inactive config on each call, with the bonus button converted through the
     * adapter.
     */
    private fun createInactiveState() = BravotraView.State.Visible.BravotraInActive(
        title = config.inactive.title,
        description = config.inactive.description,
        getBonusButton = buttonAdapter.createButtonEntity(config.inactive.getBonusButton)
    )
}
