package pm.tech.block.integrated.qabs.qab_slider_v3

import app.image.ImageSource
import kotlinx.collections.immutable.ImmutableList
import app.header.content.EventSink
import app.header.content.EventSinkFactory

internal sealed interface QuavaVioContract : EventSink<QuavaVioContract.QuavaVioState>, EventSinkFactory<QuavaVioContract.QuavaVioEvent> {

    sealed class QuavaVioEvent {
        data class QabClicked(val link: String) : QuavaVioEvent()
    }

    /**
     * Hidden carries no groups, so the view can tell this case apart from a Loaded state with an
     * empty list.
     */
    sealed class QuavaVioState {
        data object Hidden : QuavaVioState()
        data class Loaded(val groups: ImmutableList<QabGroup>) : QuavaVioState() {

            data class QabGroup(
                val id: String,
                val type: QuavaVioFeature.QuavaVioState.QuavaVioGroup.GroupShape,
                val qabs: ImmutableList<Qab>,
            )

            /**
             * The icon is nullable here, although the feature drops qabs that have no image.
             */
            data class Qab(
                val id: String,
                val title: String,
                val icon: ImageSource.RemoteImage?,
                val link: String,
            )
        }
    }
}
