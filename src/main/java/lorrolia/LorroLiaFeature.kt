package lorrolia

import app.feature.state.Feature
import app.component.param.Action

/**
 * Holds the title, subtitle and subtitle action of the sport event header.
 */
internal interface LorroLiaFeature : Feature<LorroLiaFeature.Intent, LorroLiaFeature.State, Nothing>{
    /**
     * All fields are nullable; a null subtitleAction leaves subtitle clicks inert.
     */
    data class State(
        val title: String?,
        val subtitle: String?,
        val subtitleAction: Action?
    )

    sealed interface Intent
}
