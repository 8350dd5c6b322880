/*
 * Defines what the slider view receives and what it emits. It receives loading, error, or a loaded
 * immutable list of items, each with an id, title, icon and link. It emits viewed or clicked
 * intents keyed by item index.
 */
package qab.slider

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource
import kotlinx.collections.immutable.ImmutableList

interface QuavaVioContract : EventSink<QuavaVioContract.ContractState>, EventSinkFactory<QuavaVioContract.ContractIntent> {
    sealed class ContractState {
        data class ContractLoadedState(
            val data: ImmutableList<ContractState.ContractLoadedState.ContractQabItem>
        ) : ContractState() {
            data class ContractQabItem(
                val qabId: String,
                val qabTitle: String,
                val qabIcon: ImageSource,
                val qabLink: String,
            )
        }

        data object ContractLoadingState : ContractState()

        data object ContractErrorState : ContractState()
    }

    /**
     * Both intents carry the item's position in the loaded list, and a click also carries that
     * item's link.
     */
    sealed class ContractIntent {
        data class ContractQabViewed(
            val index: Int
        ) : ContractIntent()

        data class ContractQabClicked(
            val index: Int,
            val link: String,
        ) : ContractIntent()
    }
}
