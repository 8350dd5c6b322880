/*
 * Defines the contract between the providers presenter and its view. The view receives
 * ProvidersState values and sends ProvidersEvent values back. Loading and Loaded carry identical
 * fields, so a title, button and provider list can be shown in both; Hidden carries nothing.
 */
package pm.tech.block.providers

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource
import kotlinx.collections.immutable.ImmutableList
import provider.ProviderState

interface ProvidersContract : EventSink<ProvidersContract.ProvidersState>, EventSinkFactory<ProvidersContract.ProvidersEvent> {

    sealed interface ProvidersState {
        data object Hidden : ProvidersState

        data class Loading(
            val title: String?,
            val viewAllButton: ViewAllButton?,
            val providers: ImmutableList<ProviderState>,
        ) : ProvidersState

        data class Loaded(
            val title: String?,
            val viewAllButton: ViewAllButton?,
            val providers: ImmutableList<ProviderState>,
        ) : ProvidersState

        /**
         * Title and icon are both required; a block without the button uses a null viewAllButton.
         */
        data class ViewAllButton(
            val title: String,
            val icon: ImageSource,
        )
    }

    sealed interface ProvidersEvent {
        data class OnProviderClicked(val providerId: String) : ProvidersEvent
        data object OnViewAllProvidersClicked : ProvidersEvent
    }
}
