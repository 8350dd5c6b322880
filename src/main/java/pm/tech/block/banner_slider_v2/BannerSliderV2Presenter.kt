/*
 * Builds the banner slider's view state from the appearance config and turns the view's click
 * events into navigation actions. On attach, a coroutine on the lifecycle scope maps each
 * configured banner into a view model and renders them once, together with the autorotation
 * timeout. It then collects the view's event flow. Both clicks look up the config item by banner
 * id and emit that item's action to the navigation dispatcher. The config therefore supplies both
 * what is shown and what a click does.
 */
package pm.tech.block.banner_slider_v2

import app.component.param.createAction
import bounty.button.ButtonEntityAdapter
import app.ui.color.ColorMapper
import app.selvara.launchInScope
import app.selvara.LifecycleScope
import app.image.ImageAdapter
import kotlinx.coroutines.launch
import lifecycle.bridge.Lifecycle
import lifecycle.bridge.lifecycleScope
import app.navigation2.EffectDispatcher
import flags.state.LifecycleBinder
import app.header.content.callbackFlow

class BannerSliderV2Presenter(
    private val config: BannerSliderV2AppearanceConfig,
    private val navigationDispatcher: EffectDispatcher,
    private val view: BannerSliderV2View,
    private val buttonAdapter: ButtonEntityAdapter,
    private val colorAdapter: ColorMapper,
    private val imageAdapter: ImageAdapter
) : LifecycleBinder{

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)

        lifecycle.lifecycleScope().launch {
            launchInScope { bindBanners() }
        }
    }

    private fun LifecycleScope.bindBanners() {
        // Keeps the order of config.items, so slide order follows the config, and an empty list
        // renders no banners.
        val models = config.items.map { item ->
            BannerSliderV2View.ViewState.Banner(
                id = item.id,
                title = item.title,
                backgroundColor = colorAdapter.map(item.backgroundColor),
                buttonEntity = buttonAdapter.adapt(item.button),
                image = imageAdapter.adapt(item.image),
                style = when(item.style) {
                    BannerSliderV2AppearanceConfig.BannerConfig.Style.REGULAR -> BannerSliderV2View.ViewState.Banner.BannerStyle.REGULAR
                    BannerSliderV2AppearanceConfig.BannerConfig.Style.WITH_IMAGE_BACKGROUND -> BannerSliderV2View.ViewState.Banner.BannerStyle.WITH_IMAGE_BACKGROUND
                }
            )
        }
        
        // The config's autorotationTimeoutMs is passed as bannerTTS.
        view.render(BannerSliderV2View.ViewState(models, config.autorotationTimeoutMs))

        // Each event emitted by the view is handled here, one at a time, for as long as the
        // collecting scope is active.
        collect(view.callbackFlow()) { event ->
            when(event) {
                is BannerSliderV2View.BannerViewEvent.BannerButtonClicked -> {
                    // first() takes the first item with a matching id, so duplicate ids resolve to
                    // the earliest one, and it throws if no item matches; a null button action
                    // emits nothing.
                    val action = config.items.first { it.id == event.banner.id }.button.action

                    action?.let {
                        navigationDispatcher.emit(it.createAction())
                    }
                }
                is BannerSliderV2View.BannerViewEvent.BannerClicked -> {
                    // A click on the banner body uses the item's bannerAction, not its button's
                    // action.
                    val action = config.items.first { it.id == event.banner.id }.bannerAction

                    action?.let {
                        navigationDispatcher.emit(it.createAction())
                    }
                }
                is BannerSliderV2View.BannerViewEvent.BannerShowed -> {
                }
            }
        }
    }
}
