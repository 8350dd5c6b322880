/*
 * Loads one placement's slides into a feature whose state is always the last message its executor
 * sent. The bootstrapper's single Unit action reaches onAction and starts the first load; after
 * that, only Reload intents load again. Each load sends Loading at once, then Loaded or Error when
 * the loader's fetch returns.
 */
package bannerslider

import app.banner2.BannerSlidersLoader
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pm.tech.network.MwResult
import ui.ActionBatch
import ui.CallbackExecutor

/**
 * The slides of one placement (api/v1/slides), loaded when the feature starts. A reload runs
 * after an error, or on a forced refresh.
 */
internal class BannerSliderFeatureImpl(
    featureFactory: FeatureFactory,
    loader: BannerSlidersLoader,
    placementType: Int,
    mainContext: CoroutineContext = Dispatchers.Main + Job(),
) : BannerSliderFeature,
    Feature<BannerSliderFeature.Event, BannerSliderFeature.State, Nothing> by featureFactory.create(
        name = "BannerSliderV3Feature",
        initialState = BannerSliderFeature.State.Loading,
        bootstrapper = ActionBatch(Unit),
        executor = SlidesLoader(loader, placementType, mainContext),
        reducer = ReplaceState,
    ) {

    private class SlidesLoader(
        private val loader: BannerSlidersLoader,
        private val placementType: Int,
        mainContext: CoroutineContext,
    ) : CallbackExecutor<BannerSliderFeature.Event, Unit, BannerSliderFeature.State, BannerSliderFeature.State, Nothing>(mainContext) {

        override fun onAction(action: Unit, getState: () -> BannerSliderFeature.State) = load()

        /**
         * Worked example: in Loaded, Reload(force = false) does nothing, and Reload(force = true)
         * shows Loading and fetches again; in Error, either one reloads. An event other than
         * Reload matches no branch and does nothing.
         */
        override fun onIntent(intent: BannerSliderFeature.Event, getState: () -> BannerSliderFeature.State) {
            when (intent) {
                is BannerSliderFeature.Event.Reload ->
                    if (intent.force || getState() is BannerSliderFeature.State.Error) load()
            }
        }

        /**
         * Loading is sent before the fetch starts, so the view shows the loader during a reload
         * too. The result message comes later, from the coroutine launched on the executor's
         * scope.
         */
        private fun load() {
            sendMessage(BannerSliderFeature.State.Loading)
            scope.launch {
                when (val result = loader.fetchSlides(placementType)) {
                    is MwResult.SuccessResult -> sendMessage(BannerSliderFeature.State.Loaded(result.result.slides))
                    is MwResult.ErrorResult -> sendMessage(BannerSliderFeature.State.Error)
                }
            }
        }
    }

    /** Each message is the next state. */
    private object ReplaceState : Reducer<BannerSliderFeature.State, BannerSliderFeature.State> {
        override fun BannerSliderFeature.State.reduce(msg: BannerSliderFeature.State) = msg
    }
}
