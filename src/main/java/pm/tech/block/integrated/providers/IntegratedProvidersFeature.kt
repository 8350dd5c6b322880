/*
 * Defines the feature contract the block drives: it accepts FeatureAction inputs, holds one of
 * three ProvidersState values (Loading, Loaded with providers, Error) and emits ProvidersEvent.
 */
package pm.tech.block.integrated.providers

import app.feature.state.Feature

interface IntegratedProvidersFeature : Feature<IntegratedProvidersFeature.FeatureAction, IntegratedProvidersFeature.ProvidersState, IntegratedProvidersFeature.ProvidersEvent> {

    abstract class ProvidersEvent

    sealed interface ProvidersState {

        data object Loading : ProvidersState

        data class Loaded(val providers: List<Provider>) : ProvidersState {

            data class Provider(
                val id: String,
                val title: String,
                val image: String?,
                val gameCount: Int,
            )
        }

        data object Error : ProvidersState
    }


    sealed interface FeatureAction {
        /**
         * force carries the refresh event's flag.
         */
        data class SetReload(val force: Boolean) : FeatureAction
    }
}
