package pm.tech.block.integrated.slider

import app.feature.state.Feature

/**
 * The slides of the integrated banner slider (`slider`): the config's slides that are current
 * and have an image; [Intent.Refresh] reads them again.
 */
interface BannerSlider : Feature<BannerSlider.Intent, BannerSlider.State, Nothing> {

    fun send(intent: Intent) = accept(intent)

    sealed interface Intent {
        data object Refresh : Intent
    }

    data class State(val slides: List<Slide>) {
        data class Slide(val id: String, val image: String, val url: String)
    }
}
