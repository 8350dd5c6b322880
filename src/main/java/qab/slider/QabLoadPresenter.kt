/*
 * Connects a feature to a view. Each startStop scope starts three bindings. Click intents open the
 * item's link. Each feature state is mapped to a view state: Loaded items become view items with
 * adapted icons, and Error and Loading map to fixed states. Refresh-kicker events become Refresh
 * actions sent to the feature.
 */
package qab.slider

import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.image.ImageAdapter
import app.navigation2.LinkManager
import app.navigation2.RefreshKicker
import app.view.events
import flags.state.LifecycleBinder
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.map
import lifecycle.bridge.Lifecycle
import qab.slider.QuavaVioContract.ContractIntent.ContractQabClicked
import qab.slider.QuavaVioContract.ContractIntent.ContractQabViewed
import qab.slider.QuavaVioContract.ContractState
import qab.slider.QuavaVioContract.ContractState.ContractErrorState
import qab.slider.QuavaVioContract.ContractState.ContractLoadingState

internal class QabLoadPresenter(
    private val feature: QabFeature,
    private val view: QuavaVioContract,
    private val imageAdapter: ImageAdapter,
    private val refreshKicker: RefreshKicker,
    private val linkManager: LinkManager,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop(::onStartStop)
    }

    private fun onStartStop(
        lifecycleScope: LifecycleScope,
    ) {
        observeLinks(lifecycleScope)
        observeImages(lifecycleScope)
        observeRefresh(lifecycleScope)
    }

    private fun observeLinks(lifecycleScope: LifecycleScope) {
        // Only click intents act here, opening the link carried by the intent; view intents are
        // ignored.
        lifecycleScope.collect(view.events) { action ->
            when (action) {
                is ContractQabClicked -> {
                    linkManager.open(action.link)
                }
                is ContractQabViewed -> {
                    // do nothing
                }
            }
        }
    }

    private fun observeImages(lifecycleScope: LifecycleScope) {
        // Every state emission is mapped again, so icons are adapted anew for each Loaded state
        // before the immutable list reaches the view.
        lifecycleScope.bind(
            feature
                .toStateFlow()
                .map { state ->
                    when (state) {
                        is QabFeature.QabFeatureState.Loaded ->
                            ContractState.ContractLoadedState(
                                state.qabs.map { qab ->
                                    ContractState.ContractLoadedState.ContractQabItem(
                                        qabId = qab.id,
                                        qabTitle = qab.title,
                                        qabIcon = imageAdapter.adapt(qab.icon),
                                        qabLink = qab.link,
                                    )
                                }.toImmutableList()
                            )

                        // Error and Loading are objects matched by equality; no else is needed
                        // because the sealed class has only these three subclasses.
                        QabFeature.QabFeatureState.Error ->
                            ContractErrorState

                        QabFeature.QabFeatureState.Loading ->
                            ContractLoadingState
                    }
                },
            view,
        )
    }

    private fun observeRefresh(lifecycleScope: LifecycleScope) {
        // Only each event's force flag is passed on, wrapped as a Refresh action bound to the
        // feature.
        lifecycleScope.bind(
            refreshKicker.events()
                .map { event ->
                    QabFeature.QabFeatureAction.Refresh(event.force)
                },
            feature,
        )
    }
}
