/*
 * Declares a feature that accepts only a Refresh event, publishes its data as named groups of
 * items, and emits no side output, as its Nothing type argument shows.
 */
package pm.tech.block.integrated.qabs.qab_slider_v3

import app.feature.state.Feature
import pm.tech.core.sdui.config.properties.LinkConfig

interface QuavaVioFeature : Feature<QuavaVioFeature.QuavaVioEvent, QuavaVioFeature.State, Nothing> {

    sealed interface QuavaVioEvent {

        data object Refresh : QuavaVioEvent

    }

    data class State(val groups: List<Group>) {

        data class Group(
            val name: String,
            val type: GroupShape,
            val qabs: List<Qab>
        ) {
            enum class GroupShape {
                Rounded,
                Square,
                Rectangle
            }
        }

        /**
         * A title may be null; the presenter shows a null title as an empty string.
         */
        data class Qab(
            val id: String,
            val link: LinkConfig,
            val title: String?,
            val image: String
        )
    }
}
