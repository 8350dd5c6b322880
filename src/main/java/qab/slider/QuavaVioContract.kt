package qab.slider

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource
import kotlinx.collections.immutable.ImmutableList

interface QuavaVioContract : EventSink<QuavaVioContract.ContractState>, EventSinkFactory<QuavaVioContract.ContractIntent> {
    /**
     * The view is always in exactly one of these three states.
     */
    sealed class ContractState {
        data class Loaded(
            val data: ImmutableList<ContractState.Loaded.Qab>
        ) : ContractState() {
            data class Qab(
                val id: String,
                val title: String,
                val icon: ImageSource,
                val link: String,
            )
        }

        data object Loading : ContractState()

        data object Error : ContractState()
    }

    /**
     * index is the item's position in the slider list.
     */
    sealed class ContractIntent {
        data class QabViewed(
            val index: Int
        ) : ContractIntent()

        data class QabClicked(
            val index: Int,
            val link: String,
        ) : ContractIntent()
    }
}
