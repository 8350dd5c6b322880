/*
 * Defines the view contract for the providers block: the states the block pushes to the view and
 * the click events the view sends back.
 */
package pm.tech.block.integrated.providers

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import kotlinx.collections.immutable.ImmutableList
import provider.ProviderState

interface IntegratedProvidersContract : EventSink<IntegratedProvidersContract.State>, EventSinkFactory<IntegratedProvidersContract.Event> {
    /**
     * Hidden shows nothing; Loading and Loaded carry the same title, optional view-all label and
     * provider list, and differ only in type.
     */
    sealed interface State {
        data object Hidden : State
        data class Loading(
            val title: String?,
            val viewAllButton: String?,
            val providers: ImmutableList<ProviderState>,
        ) : State

        data class Loaded(
            val title: String?,
            val viewAllButton: String?,
            val providers: ImmutableList<ProviderState>,
        ) : State
    }

    sealed interface Event {
        data object OnViewAllProvidersClicked : Event
        data class OnProviderClicked(val providerId: String) : Event
    }
}
