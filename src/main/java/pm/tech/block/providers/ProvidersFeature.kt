/*
 * Defines the providers feature's contract. A reload action carries a force flag, and the state is
 * Loading, Error or Loaded, where Loaded holds the provider list.
 */
package pm.tech.block.providers

import app.feature.state.Feature

interface ProvidersFeature : Feature<ProvidersFeature.Action, ProvidersFeature.State, ProvidersFeature.Effect> {

    sealed class Effect

    sealed interface State {
        data object Loading : State

        data object Error : State

        data class Loaded(
            val providers: List<Provider>,
        ) : State {

            data class Provider(
                val id: String,
                val title: String,
                val image: String?,
                val gameCount: Int
            )

        }
    }

    sealed interface Action {
        data class SetReload(val force: Boolean) : Action
    }

}
