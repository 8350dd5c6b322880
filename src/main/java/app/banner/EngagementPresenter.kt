/*
 * Connects the banner view, the engagement feature and navigation across a lifecycle. Each start
 * binds three flows in the scope given: mapped states go to the view, view clicks go to the
 * feature as actions, and Navigate effects open their link. The same state flow is also watched to
 * pop the screen once the state becomes hidden or expired. On destroy, the current state's event,
 * if any, is passed to the engagement manager. saveState records only the expiration time.
 */
package app.banner

import app.banner.BannerContract.BannerEvent
import app.banner.EngagementFeature.EngagementAction
import app.banner.EngagementFeature.EngagementEffect
import app.banner.EngagementFeature.EngagementState
import flags.state.LifecycleBinder
import lifecycle.bridge.Lifecycle
import app.header.component.PresenterIntegrationPoint
import app.header.content.callbackFlow
import app.engagement.iolite.CatfishEngagementManager as EngagementManager
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import java.util.Date
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import app.navigation2.EffectDispatcher
import app.navigation2.LinkManager
import app.navigation2.dispatch
import pm.tech.core.sdui.config.action.pop

internal class EngagementPresenter(
    private val view: BannerContract,
    private val feature: EngagementFeature,
    private val mapper: NodeParams,
    private val engagementManager: EngagementManager,
    private val expirationDate: Date,
    private val navigationDispatcher: EffectDispatcher,
    private val appLinkManager: LinkManager,
) : LifecycleBinder, PresenterIntegrationPoint {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // All collections are made in the scope handed to bindStartStop rather than here in
        // attach.
        lifecycle.startStop(::bindStartStop)
        lifecycle.addObserver(
            object : Lifecycle.LifecycleObserver {
                override fun onDestroy() {
                    (feature.state as EngagementState)
                        .toAction()
                        ?.also(engagementManager::accept)
                }
            }
        )
    }

    override fun saveState(state: MutableMap<String, Any?>) {
        // Stored as milliseconds since the epoch, from Date.time.
        state["engagement_exp_time"] = expirationDate.time
    }

    private fun bindStartStop(scope: LifecycleScope) {
        collectState(scope)
        collectViewActions(scope)
        collectEffects(scope)
    }

    private fun collectState(scope: LifecycleScope) {
        // States for which the mapper returns null are dropped and never reach the view.
        scope.bind(
            feature
                .toStateFlow()
                .mapNotNull(mapper::map),
            view
        )
        // A second, separate collection of the state flow, used only to decide when to pop. Idle
        // and loaded states leave the screen open.
        scope.collect(feature.toStateFlow()) { state ->
            when (state) {
                is EngagementState.IdleState,
                is EngagementState.LoadedState -> Unit
                is EngagementState.ExpiredState,
                is EngagementState.HiddenState -> navigationDispatcher.dispatch { pop() }
            }
        }
    }

    private fun collectViewActions(scope: LifecycleScope) {
        scope.bindToFeature(
            view
                .callbackFlow()
                .map {
                    // Each banner event maps to exactly one action; the clicked index passes
                    // through unchanged.
                    when (it) {
                        is BannerEvent.OnActionButtonClicked -> EngagementAction.ActionButtonClicked(
                            it.index
                        )
                        BannerEvent.OnCloseButtonClicked -> EngagementAction.CloseButtonClicked
                    }
                },
            feature = feature
        )
    }

    private fun collectEffects(scope: LifecycleScope) {
        // The effect's link string is passed to the link manager as is.
        scope.collect(feature.toFlow()) { effect ->
            when (effect) {
                is EngagementEffect.Navigate -> appLinkManager.open(effect.link)
            }
        }
    }
}
