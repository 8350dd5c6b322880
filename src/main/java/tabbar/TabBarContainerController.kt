/*
 * Connects the tab bar view to TabBarFeature and to Spotlight navigation. onBind wraps the Android
 * lifecycle, keeps this controller registered as an action consumer from create to destroy, and
 * binds feature state, view events and feature effects through startStop. Feature state is joined
 * with the fixed tabs list by index to build view items. SwitchTab effects and dispatched
 * SwitchTab behaviors both activate a Spotlight child by index.
 */
package tabbar

import androidx.lifecycle.Lifecycle as AndroidLifecycle
import androidx.lifecycle.lifecycleScope
import app.component.param.Behavior
import app.selvara.LifecycleScope
import binding.startStop
import controller.BaseController
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import lifecycle.bridge.Lifecycle
import lifecycle.bridge.wrapLifecycle
import app.navigation.ActionDispatcher
import navigation.ActionHandler
import pm.tech.core.sdui.config.action.BehaviorConfig
import com.bumble.appyx.navmodel.spotlight.operation.activate
import com.bumble.appyx.navmodel.spotlight.Spotlight
import pm.tech.core.navigation.entity.Screen
import app.header.content.callbackFlow

class TabBarContainerController(
	private val tabs: List<TabPayload>,
	private val view: TabBarContract,
	private val feature: TabBarFeature,
	private val navigationManager: ActionDispatcher,
	private val spotlight: Spotlight<Screen>,
) : BaseController(), ActionHandler {

	override val name get() = "TabBarContainerController"

	override fun onBind(androidLifecycle: AndroidLifecycle) {
		super.onBind(androidLifecycle)
		val bridgeLifecycle = androidLifecycle.wrapLifecycle()
		attachLifecycle(bridgeLifecycle)
		bridgeLifecycle.startStop(::bindAll)
	}

	/**
	 * handleAction only receives behaviors from navigationManager between onCreate and onDestroy,
	 * because registration and removal are tied to those two events.
	 */
	private fun attachLifecycle(lifecycle: Lifecycle) {
		lifecycle.addObserver(
			object : Lifecycle.LifecycleObserver {
				override fun onCreate() {
					navigationManager.addConsumer(this@TabBarContainerController)
				}
			},
		)
		lifecycle.addObserver(
			object : Lifecycle.LifecycleObserver {
				override fun onDestroy() {
					navigationManager.removeConsumer(this@TabBarContainerController)
				}
			},
		)
	}

	private fun bindAll(scope: LifecycleScope) {
		scope.bindFeatureState()
		scope.bindViewActions()
		scope.bindFeatureEffects()
	}

	private fun LifecycleScope.bindViewActions() {
		// Clicks and activations both become OnTabClicked with the same position, so the feature
		// cannot tell them apart.
		bind(
			view.callbackFlow().map { event ->
				when (event) {
					is TabBarContract.Intent2.ItemClicked -> TabBarFeature.Intent.OnTabClicked(event.position)
					is TabBarContract.Intent2.ItemActivated -> TabBarFeature.Intent.OnTabClicked(event.position)
				}
			},
			feature,
		)
	}

	private fun LifecycleScope.bindFeatureState() {
		bind(
			feature.toStateFlow().map { state ->
				TabBarContract.ViewState(
					items = state.items.mapIndexed { index, tab ->
						val item = tabs[index].tab
						// Items are matched to tabs by position, so state.items must not be longer
						// than tabs. For example, a selected item at index 1 shows
						// tabs[1].tab.icon.selectedName, and every other item shows its
						// defaultName.
						TabBarContract.ViewState.Item(
							tabId = item.id,
							isSelected = tab.isSelected,
							icon = if (tab.isSelected) item.icon.selectedName else item.icon.defaultName,
							text = item.label,
							showBadge = tab.showBadge,
						)
					},
				)
			},
			view,
		)
	}

	private fun LifecycleScope.bindFeatureEffects() {
		collect(feature.toFlow()) { effect ->
			when (effect) {
				is TabBarFeature.Effect.SwitchTab -> spotlight.activate(effect.position)
			}
		}
	}

	override suspend fun handleAction(behavior: Behavior): ActionHandler.Result =
		when (val config = behavior.config) {
			is BehaviorConfig.WithScreen.SwitchTab -> handleSwitchTab(config)
			else -> ActionHandler.Result.Unhandled
		}

	private suspend fun handleSwitchTab(tab: BehaviorConfig.WithScreen.SwitchTab): ActionHandler.Result {
		// Matches on screenId. If several tabs share a screenId, the first one wins; if none
		// matches, nothing is activated.
		val targetIndex = tabs.indexOfFirst { it.screenId == tab.screenId }
		if (targetIndex != -1) {
			spotlight.activate(targetIndex)
			val navigator = owner() as BackStackNavigator
			val screenId = tab.screenId
			// Suspends while the navigator's scope handles the requested screen
			suspendCancellableCoroutine<Unit> { continuation ->
				navigator.lifecycleScope.launch {
					// The coroutine resumes only after awaitLifecycles returns. If the launched
					// job ends first through cancellation or failure, the completion handler
					// cancels the waiting continuation with that cause.
					navigator.awaitLifecycles()
					continuation.resume(Unit)
				}.invokeOnCompletion { cause ->
					if (continuation.isActive) continuation.cancel(cause)
				}
			}
		}
		return ActionHandler.Result.Handled
	}
}
