/*
 * Connects a QuavaVio feature to its view while a lifecycle is in its start-stop span. Feature
 * states are mapped into view load states, refresh-kick events become Refresh actions, and view
 * click events open links. Each start-stop block sets up three bindings on the LifecycleScope
 * receiver: link effects first, then state, then refresh kicks. The presenter holds no mutable
 * fields of its own.
 */
package quavavio

import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.content.callbackFlow
import app.image.ImageAdapter
import app.image.ImageSource
import app.navigation2.LinkManager
import app.navigation2.RefreshKicker
import flags.state.LifecycleBinder
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lifecycle.bridge.Lifecycle

class QuavaVioPresenter(
    private val feature: QuavaVioContract,
    private val view: QabState,
    private val imageAdapter: ImageAdapter,
    private val refreshKicker: RefreshKicker,
    private val linkManager: LinkManager
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        // The inherited attach runs first, and then onStartStop is registered with the scope as
        // its receiver.
        super.attach(lifecycle)
        lifecycle.startStop {
            onStartStop(this)
        }
    }

    private fun onStartStop(startStop: LifecycleScope) {
        bindLinkEffects(startStop)
        bindState(startStop)
        bindRefreshKicks(startStop)
    }

    private fun bindState(startStop: LifecycleScope) {
        // Each time the bindings are set up, the feature is converted to a state flow anew.
        val states = feature.toStateFlow()
        startStop.bindTo(
            // Maps the feature state to the view model
            object : Flow<QabState.LoadState> {
                // This is a hand-written cold Flow. Nothing runs until bindTo collects it, and
                // then each feature state yields exactly one LoadState.
                override suspend fun collect(collector: FlowCollector<QabState.LoadState>) {
                    states.collect { state ->
                        val mapped = when (state) {
                            // The when lists all three sealed states, so adding a state to the
                            // contract stops this from compiling until the new state is mapped.
                            QuavaVioContract.QuavaVioState.Error -> QabState.LoadState.ErrorState
                            is QuavaVioContract.QuavaVioState.Loaded -> QabState.LoadState.LoadedState(
                                groups = state.groups.map { group ->
                                    QabState.LoadState.LoadedState.QabGroup(
                                        group.id,
                                        group.type,
                                        group.qabs.map { item ->
                                            val icon = imageAdapter.adapt(item.icon)
                                            // Only a RemoteImage gives a URL. Any other
                                            // ImageSource kind, or a null adapt result, leaves the
                                            // item's image as null.
                                            val data = (icon as? ImageSource.RemoteImage)?.url
                                            // The arguments are positional: id, title, image URL,
                                            // then link. Group and item analytics titles are not
                                            // carried into the view model.
                                            QabState.LoadState.LoadedState.QabItem(
                                                item.id,
                                                item.title,
                                                data,
                                                item.link,
                                            )
                                        }.toImmutableList()
                                    )
                                }.toImmutableList()
                            )

                            QuavaVioContract.QuavaVioState.Loading -> QabState.LoadState.LoadingState
                        }
                        // Mapped states are emitted in arrival order with no deduplication, so
                        // equal consecutive states are emitted again.
                        collector.emit(mapped)
                    }
                }
            },
            view
        )
    }

    private fun bindRefreshKicks(startStop: LifecycleScope) {
        startStop.sendTo(
            refreshKicker.events().let { base ->
                object : Flow<QuavaVioContract.QuavaVioAction> {
                    override suspend fun collect(
                        collector: FlowCollector<QuavaVioContract.QuavaVioAction>
                    ) {
                        // Every kick produces one Refresh action with the same force flag, and
                        // sendTo delivers it to the feature.
                        base.collect { event ->
                            collector.emit(QuavaVioContract.QuavaVioAction.Refresh(event.force))
                        }
                    }
                }
            },
            feature
        )
    }

    private fun bindLinkEffects(startStop: LifecycleScope) {
        startStop.collectEach(
            view.callbackFlow()
        ) {
            // A click opens the item's link through LinkManager. Because this when is a statement,
            // any other QabEvent kind passes through without action.
            when (it) {
                is QabState.QabEvent.QabClicked -> linkManager.open(it.link)
            }
        }
    }
}
