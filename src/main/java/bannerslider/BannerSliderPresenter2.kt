/*
 * Turns the banner slider feature's state into view states and visibility signals, and turns view
 * clicks and refresh events into link openings and reload events. On attach, four bindings are set
 * up inside lifecycle.startStop: state to view.render, state to the visibility relay, view events
 * to the link manager, and refresh events to the feature. The feature's state is read through
 * toStateFlow twice, once for rendering and once for visibility, so both react to the same states
 * independently. The presenter holds no mutable fields.
 */
package bannerslider

import flags.state.LifecycleBinder
import app.ui.color.ColorMapper
import app.header.content.callbackFlow
import app.image.ImageAdapter
import kotlinx.coroutines.flow.map
import lifecycle.bridge.Lifecycle
import kotlinx.collections.immutable.toImmutableList
import logging.ExceptionLogger
import app.navigation2.LinkManager
import app.navigation2.RefreshKicker
import pm.tech.block.banner_slider_v3.BannerSliderV3AppearanceConfig
import pm.tech.block.banner_slider_v3.network.BannerSlidesResponse
import relay.BannerSliderVisibilityRelay
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.feature.state.toStateFlow

internal class BannerSliderPresenter2(
    private val config: BannerSliderV3AppearanceConfig,
    private val view: BannerSliderView,
    private val colorAdapter: ColorMapper,
    private val imageAdapter: ImageAdapter,

    private val bannerSliderFeature: BannerSliderFeature,
    private val refreshKicker: RefreshKicker,

    private val logger: ExceptionLogger,
    private val linkManager: LinkManager,

    private val sideEffectRelay: BannerSliderVisibilityRelay
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            bindSideEffects()
            bindViewEvents()
            bindState()
            bindRefresh()
        }
    }

    /**
     * Rendering uses launchOnStarted while the other collectors use launchOnCreated. Loading and
     * Error map one to one, and each Loaded emission rebuilds a full ContentState.
     */
    private fun LifecycleScope.bindState() = launchOnStarted(toStateFlow(bannerSliderFeature)
        .map { when (it) {
            BannerSliderFeature.State.Loading -> BannerSliderView.ViewState.Loading
            BannerSliderFeature.State.Error -> BannerSliderView.ViewState.Error
            is BannerSliderFeature.State.Loaded -> {
                // Each slide's buttons keep their text, hidden flag and link URL in source order,
                // wrapped in one immutable list that both slide kinds share.
                val slides = it.slides.map { slide ->
                    val buttons = slide.buttons
                        .map { button -> BannerSliderView.ViewState.Slide.Button(button.text, button.hidden, button.link.url) }
                        .let { buttons -> buttons.toImmutableList() }

                    val image = imageAdapter.toSource(slide.image)
                    // This when is used as a value and has no else branch, so adding a style to
                    // the response enum will not compile until a branch is added here.
                    return@map when (slide.style) {
                        BannerSlidesResponse.Slide.Style.DEFAULT -> {
                            BannerSliderView.ViewState.Slide.DefaultSlide(
                                id = slide.id,
                                buttons = buttons,
                                title = slide.title,
                                description = slide.description,
                                image = image,
                                backgroundColor = slide.backgroundColor?.let {
                                    // A missing background color stays null instead of going
                                    // through the mapper.
                                    colorAdapter.map(it)
                                }
                            )
                        }
                        // Background-image slides drop the title, description and background
                        // color, so only the id, buttons and image reach the view.
                        BannerSlidesResponse.Slide.Style.WITH_BACKGROUND_IMAGE -> {
                            BannerSliderView.ViewState.Slide.ImageOnlySlide(
                                id = slide.id,
                                buttons = buttons,
                                image = image
                            )
                        }
                    }
                }
                return@map BannerSliderView.ViewState.ContentState(
                    slides = slides,
                    initialIndex = config.autorotationTimeoutMs
                )
            }
        } }, view::render)

    /**
     * Each refresh event becomes a Reload carrying its force flag, so a forced refresh reaches the
     * feature as Reload(true).
     */
    private fun LifecycleScope.bindRefresh() = bind(refreshKicker.events()
        .map { BannerSliderFeature.Event.Reload(it.force) }, bannerSliderFeature)

    private fun LifecycleScope.bindSideEffects() = launchOnCreated(
        toStateFlow(bannerSliderFeature)
    ) {
        // Loading and Loaded both show the slider, so it stays visible while data loads. Only
        // Error hides it.
        when (it) {
            BannerSliderFeature.State.Loading,
            is BannerSliderFeature.State.Loaded -> sideEffectRelay.show()

            BannerSliderFeature.State.Error -> sideEffectRelay.hide()
        }
    }

    private fun LifecycleScope.bindViewEvents() = launchOnCreated(
        view.callbackFlow()
    ) {
        when (it) {
            is BannerSliderView.ViewEvent.SlideButtonClicked -> {
                linkManager.open(it.button.link)
            }
            is BannerSliderView.ViewEvent.SlideClicked -> {
                // A click on the slide body opens the first button's link, even if that button is
                // hidden. A slide whose button list is empty opens nothing, and an exception with
                // the slide id is logged instead.
                it.slide.buttons.firstOrNull()?.let { button -> linkManager.open(button.link) }
                    ?: logger.log(Exception("Can't process click on slide without buttons. Slide id: ${it.slide.id}"))
            }
            is BannerSliderView.ViewEvent.SliderViewed -> {
                // Nothing to do now
            }
        }
    }
}
