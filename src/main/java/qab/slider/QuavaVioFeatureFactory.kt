/*
 * Builds QabFeature instances on the shared FeatureFactory as a bootstrapper, an executor and a
 * reducer. The bootstrapper emits a Unit action, and the executor answers it by fetching items
 * from QabsApi. The executor sends Loading and then either Loaded or Error, and the reducer turns
 * each message into the matching state. Refresh intents reuse the same load path, and each
 * executor owns its load job.
 */
package qab.slider

import app.feature.state.Bootstrapper
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import cancellation.Consumer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pm.tech.network.MwResult
import qabs.QabsApi
import qab.slider.QabFeature.QabFeatureAction
import qab.slider.QabFeature.QabFeatureState
import ui.ActionBatch
import ui.CallbackExecutor

class QuavaVioFeatureFactory (
    private val featureFactory: FeatureFactory,
    private val qabsApi: QabsApi
) {

    /**
     * The default context is evaluated per call, so each feature gets its own fresh Job. The
     * enabled flag is passed on as autoStart.
     */
    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main + Job(),
        enabled: Boolean = true
    ): QabFeature {
        return QuavaVioFeatureImpl(mainContext, enabled)
    }

    private sealed class QuavaVioMsg {
        data class Loaded(
            val qabs: List<QabFeatureState.Loaded.Qab>
        ) : QuavaVioMsg()

        data object Loading : QuavaVioMsg()

        data object Error : QuavaVioMsg()
    }

    private class QuavaVioBootstrapper : Bootstrapper<Unit> {
        /**
         * Invoking the bootstrapper triggers this batch, and subscribers receive Unit, the same
         * type the actor's onAction takes.
         */
        private val trigger = ActionBatch(Unit)

        override fun invoke() {
            trigger()
        }

        override fun subscribe(callback: (Unit) -> Unit) = trigger.subscribe(callback)

        override fun cancel() = trigger.cancel()
    }

    private inner class QuavaVioActor(mainContext: CoroutineContext) :
        CallbackExecutor<QabFeatureAction, Unit, QabFeatureState, QuavaVioMsg, Nothing>(mainContext) {

        private var loadJob: Job? = null

        /**
         * Unit is the only possible action, so every bootstrap action starts a load.
         */
        override fun onAction(action: Unit, getState: () -> QabFeatureState) {
            loadQabs()
        }

        override fun onIntent(intent: QabFeatureAction, getState: () -> QabFeatureState) {
            when (intent) {
                is QabFeatureAction.Refresh -> {
                    // Without force, a refresh reloads only from Error. For example, Refresh(force
                    // = false) while Loaded does nothing, but the same intent after Error reloads.
                    val isErrorState = getState() is QabFeatureState.Error
                    if (intent.force || isErrorState) {
                        loadQabs()
                    }
                }
            }
        }

        private fun loadQabs() {
            // Loading is sent before the previous job is cancelled, so the state returns to
            // Loading on every load, even while one is already running.
            sendMessage(QuavaVioMsg.Loading)
            // loadJob belongs to this actor, so a new load from the same feature cancels
            // its previous fetch, and only the latest fetch can send a result.
            loadJob?.cancel()
            loadJob = scope.launch {
                when (val result = qabsApi.fetchQabs()) {
                    is MwResult.ErrorResult -> sendMessage(QuavaVioMsg.Error)
                    is MwResult.SuccessResult -> {
                        // Maps each response item to the feature's Qab model and keeps only the
                        // url string of its link.
                        result.result.items.map {
                            QabFeatureState.Loaded.Qab(
                                id = it.id,
                                title = it.title,
                                link = it.link.url,
                                analyticsTitle = it.analyticsTitle,
                                icon = it.icon
                            )
                        }.let {
                            // An empty list is reported as Error rather than as an empty Loaded
                            // state, so a later non-forced Refresh will retry it.
                            if (it.isEmpty()) {
                                sendMessage(QuavaVioMsg.Error)
                            } else {
                                sendMessage(QuavaVioMsg.Loaded(it))
                            }
                        }
                    }
                }
            }
        }
    }

    private inner class QuavaVioReducer : Reducer<QabFeatureState, QuavaVioMsg> {
        override fun QabFeatureState.reduce(msg: QuavaVioMsg): QabFeatureState {
            // The previous state is ignored, and each message fully replaces it with the matching
            // state.
            return when (msg) {
                QuavaVioMsg.Error -> QabFeatureState.Error
                is QuavaVioMsg.Loaded -> QabFeatureState.Loaded(msg.qabs)
                QuavaVioMsg.Loading -> QabFeatureState.Loading
            }
        }
    }

    private inner class QuavaVioFeatureImpl(
        mainContext: CoroutineContext,
        enabled: Boolean,
    ) : QabFeature {

        /**
         * The feature starts in Loading, which is the same state a load sends first, so the view
         * shows Loading before any fetch result arrives.
         */
        private val feature = featureFactory.create(
            name = "QabSliderV2Feature",
            initialState = QabFeatureState.Loading,
            bootstrapper = QuavaVioBootstrapper(),
            executor = QuavaVioActor(mainContext),
            reducer = QuavaVioReducer(),
            autoStart = enabled
        )

        override fun accept(intent: QabFeatureAction) {
            feature.accept(intent)
        }

        override fun start() {
            feature.start()
        }

        override fun cancel() {
            feature.cancel()
        }

        override fun subscribe(callback: Consumer<QabFeatureState>) = feature.subscribe(callback)

        fun subscribeDistinct(callback: Consumer<QabFeatureState>) =
            feature.subscribe(callback)

        /**
         * The label type is Nothing, matching the executor's last type argument, so observers can
         * never be handed a value.
         */
        override fun observe(consumer: Consumer<Nothing>) = feature.observe(consumer)

        override val state get() = feature.state
    }
}
