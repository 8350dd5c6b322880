/*
 * Turns view intents into analytics events. While the lifecycle's startStop scope runs, it
 * collects the view's events. For each click or view intent, it looks up the item at the intent's
 * index in the feature's current state. It then tracks an event tagged with that index and this
 * block's position.
 */
package qab.slider

import analytics.Analytics
import app.event.QabEvent
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.view.events
import flags.state.LifecycleBinder
import lifecycle.bridge.Lifecycle
import qab.slider.QuavaVioContract.ContractIntent.ContractQabClicked
import qab.slider.QuavaVioContract.ContractIntent.ContractQabViewed

internal class QabClickPresenter(
    private val view: QuavaVioContract,
    private val analytics: Analytics,
    private val feature: QabFeature,
    private val position: Int,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop(::collectEvents)
    }

    private fun collectEvents(scope: LifecycleScope) {
        scope.collect(view.events, ::dispatch)
    }

    private fun dispatch(
        action: QuavaVioContract.ContractIntent
    ) {
        // Both branches send the same fields and differ only in event type. blockIndex is always
        // the constructor position, never a value taken from the intent.
        when (action) {
            is ContractQabClicked -> {
                findQab(action.index)?.let { qab ->
                    analytics.track(
                        QabEvent.QabClicked(
                            id = qab.id,
                            analyticsTitle = qab.analyticsTitle,
                            qabIndex = action.index,
                            blockIndex = position
                        )
                    )
                }
            }

            is ContractQabViewed -> {
                findQab(action.index)?.let { qab ->
                    analytics.track(
                        QabEvent.QabViewed(
                            id = qab.id,
                            analyticsTitle = qab.analyticsTitle,
                            qabIndex = action.index,
                            blockIndex = position
                        )
                    )
                }
            }
        }
    }

    /**
     * Reads feature.state at call time, so a Loading or Error state, or an index outside the list
     * (say 5 with three items), returns null and nothing is tracked.
     */
    private fun findQab(index: Int): QabFeature.QabFeatureState.Loaded.Qab? {
        val state = feature.state
        if (state is QabFeature.QabFeatureState.Loaded) {
            val qab = state.qabsByIndex?.get(index)
            return qab
        }

        return null
    }
}
