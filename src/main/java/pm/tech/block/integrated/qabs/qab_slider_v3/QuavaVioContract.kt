/*
 * Declares the messages between the presenter and the view: the one event the view can raise and
 * the states it can show. A state is either hidden or loaded with a list of groups, each holding a
 * shape and its items. A click event carries the link of the tapped item.
 */
package pm.tech.block.integrated.qabs.qab_slider_v3

import app.image.ImageSource
import kotlinx.collections.immutable.ImmutableList
import app.header.content.EventSink
import app.header.content.EventSinkFactory

sealed interface QuavaVioContract : EventSink<QuavaVioContract.QuavaVioState>, EventSinkFactory<QuavaVioContract.QuavaVioEvent> {

    sealed class QuavaVioEvent {
        /**
         * The link is passed on unchanged from the clicked QabItem.
         */
        data class QabClickedEvent(val link: String) : QuavaVioEvent()
    }

    sealed class QuavaVioState {
        data object HiddenState : QuavaVioState()
        data class LoadedState(val groups: ImmutableList<QabGroupItem>) : QuavaVioState() {

            data class QabGroupItem(
                val id: String,
                val shape: QuavaVioFeature.State.Group.GroupShape,
                val qabs: ImmutableList<QabItem>,
            ) {
                /**
                 * Same list as qabs, not a copy, so both names always agree.
                 */
                val items: ImmutableList<QabItem> get() = qabs
            }

            data class QabItem(
                val id: String,
                val title: String,
                val icon: ImageSource.RemoteImage?,
                val link: String,
            ) {
                /**
                 * Alias of title; both read the same value.
                 */
                val name: String get() = title

                /** The image's address, for the rectangle tiles that load it themselves. */
                val url: String? get() = icon?.url
            }
        }
    }
}
