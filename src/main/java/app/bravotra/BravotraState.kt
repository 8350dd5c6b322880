/*
 * Describes a feature that takes Reload commands and publishes one of four states, with Nothing as
 * its side-effect type. Only Loaded carries data: an offer that is either Disabled or Enabled, and
 * Enabled narrows productType to a non-null String.
 */
package app.bravotra

import app.feature.state.Feature

interface BravotraState : Feature<BravotraState.Command, BravotraState.State, Nothing> {

    sealed interface State {

        data object Loading : State

        data object Error : State

        data object NotAuthenticated : State

        data class Loaded(
            val bravotraOffer: BravotraOffer,
        ) : State {

            sealed interface BravotraOffer {

                /**
                 * Both offer variants share this property, so callers can read productType without
                 * first checking which variant they hold.
                 */
                val productType: String?

                data class Disabled(
                    override val productType: String?,
                ) : BravotraOffer

                /**
                 * Title, image and both bravotra amounts are nullable, so consumers must handle
                 * each being absent.
                 */
                data class Enabled(
                    override val productType: String,
                    val imageUrl: String?,
                    val title: String?,
                    val currentBravotraAmount: Double?,
                    val targetBravotraAmount: Double?,
                ) : BravotraOffer
            }
        }
    }

    sealed interface Command {

        data class Reload(
            val force: Boolean,
        ) : Command
    }
}
