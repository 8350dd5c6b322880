/*
 * Declares a feature contract that takes commands to resume, pause or reload generation and
 * exposes a load state. The state is loading, loaded with a list of latest wins, or an error.
 */
package pm.tech.block.games.latest_wins

import app.feature.state.Feature

interface GartaRoFeature : Feature<GartaRoFeature.GenerationCommand, GartaRoFeature.LoadState, Nothing> {

    sealed class GenerationCommand {
        /**
         * The presenter sends true after user interaction stops and false on lifecycle resume.
         */
        data class ResumeGeneration(val withStartDelay: Boolean) : GenerationCommand()

        data object PauseGeneration : GenerationCommand()

        /**
         * Set from the force flag of refresh events.
         */
        data class ReloadGeneration(
            val isForced: Boolean,
        ) : GenerationCommand()
    }

    sealed class LoadState {
        data object LoadingState : LoadState()

        data class LoadedState(val gartaRo: List<LatestWin>) : LoadState() {
            data class LatestWin(
                val id: String,
                val gameLink: String,
                val image: String?,
                val productType: String,
                val userId: String,
                val winAmount: String,
                val name: String,
            )
        }

        data object ErrorState : LoadState()
    }
}
