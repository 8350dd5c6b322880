/*
 * Connects a BannerSlider feature, the slider view, the refresh kicker and the link manager
 * through a lifecycle. Feature state becomes either a Hidden or a Loaded view state, refresh
 * events become Refresh intents, and SlideClicked events open their url. Besides these bindings,
 * every onStart sends Refresh to the feature, so slides are loaded again each time the lifecycle
 * starts.
 */
package pm.tech.block.integrated.slider

import app.binder.FlowBinder
import app.selvara.startStop
import kotlinx.collections.immutable.persistentListOf
import app.feature.state.toStateFlow
import app.header.content.callbackFlow
import app.image.ImageAdapter
import app.image.ImageSource
import app.navigation2.LinkManager
import app.navigation2.RefreshKicker
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.map
import lifecycle.bridge.Lifecycle
import pm.tech.block.integrated.slider.BannerSlider.Intent
import pm.tech.block.integrated.slider.SliderContract.Event
import pm.tech.block.integrated.slider.SliderContract.State as SliderState

internal class SliderBlockBinder(
    private val view: SliderContract,
    private val imageAdapter: ImageAdapter,
    private val feature: BannerSlider,
    private val refreshKicker: RefreshKicker,
    private val linkManager: LinkManager,
) : LifecycleBinder {

    private fun FlowBinder.bindSlides() =
        feature.toStateFlow().map {
            // An empty slide list maps to Hidden, so the view gets no empty Loaded state.
            if (it.slides.isEmpty()) {
                SliderState.Hidden
            } else {
                // Each feature slide becomes a view slide in the same order, with its image passed
                // through imageAdapter and its id and url unchanged.
                SliderState.Loaded(
                    persistentListOf<SliderState.Slide>().addAll(
                        it.slides.map { slide ->
                            SliderState.Slide(
                                slide.id,
                                imageAdapter.adapt(slide.image),
                                slide.url
                            )
                        }
                    )
                )
            }
        }.collect(into = view)

    /**
     * Each refresh event, whatever its value, turns into one Refresh intent sent to the feature.
     */
    private fun FlowBinder.bindRefresh() =
        refreshKicker.events()
            .map { Intent.Refresh }
            .collectBy(feature)

    private fun FlowBinder.bindLinks() =
        view.callbackFlow()
            .collectBy { event ->
                when (event) {
                    is Event.SlideClicked -> linkManager.open(event.url)
                }
            }

    private fun FlowBinder.bindAll() {
        bindLinks()
        bindSlides()
        bindRefresh()
    }

    /**
     * The observer is added before startStop, and its onStart sends Refresh apart from the
     * bindings that bindAll sets up.
     */
    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.addObserver(object : Lifecycle.LifecycleObserver {

            override fun onStart() {
                feature.send(Intent.Refresh)
            }
        })
        lifecycle.startStop { bindAll() }
    }
}
