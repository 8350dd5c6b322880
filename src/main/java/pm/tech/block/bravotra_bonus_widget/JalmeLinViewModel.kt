/*
 * Declares the contract for a bonus widget feature: callers send Actions and observe a ViewState
 * that is hidden, loading, or loaded with bonus, progress and a set of selectable factors. The
 * third Feature type argument is Nothing, which has no instances.
 */
package pm.tech.block.bravotra_bonus_widget

import app.feature.state.Feature

interface JalmeLinViewModel : Feature<JalmeLinViewModel.Action, JalmeLinViewModel.ViewState, Nothing> {
    sealed interface ViewState {
        data object Hidden : ViewState {
            override val factors: Set<Loaded.Factor>? = null
        }

        /**
         * Unlike Hidden, Loading carries its own factor set, which may be null.
         */
        data class Loading(override val factors: Set<Loaded.Factor>?) : ViewState

        data class Loaded(
            val gamesQuery: Map<String, String>,
            val productType: String?,
            val bonus: Bonus?,
            val progress: Progress?,
            override val factors: Set<Factor>?,
        ) : ViewState {
            data class Bonus(
                val imageUrl: String?,
                val title: String?,
            )

            /**
             * Both amounts are non-null here, while SetEnabled takes them as nullable;
             * Loaded.progress itself may be null.
             */
            data class Progress(
                val currentBravotraAmount: Double,
                val targetBravotraAmount: Double,
            )

            data class Factor(
                val factorId: String,
                val factorValue: String?,
                val factorTitle: String,
                val selected: Boolean,
            )
        }

        /**
         * Declared on ViewState itself, so callers can read the factor set without matching on the
         * concrete state. Hidden always reports null.
         */
        val factors: Set<Loaded.Factor>?
    }

    sealed interface Action {
        /**
         * SetLoading and SetError carry no payload.
         */
        data object SetLoading : Action
        data object SetError : Action

        data class SetEnabled(
            val productType: String,
            val imageUrl: String?,
            val title: String?,
            val currentBravotraAmount: Double?,
            val targetBravotraAmount: Double?
        ) : Action

        /**
         * Here productType may be null, whereas SetEnabled requires it.
         */
        data class SetDisabled(val productType: String?) : Action
        /**
         * Names a factor by id alone, with no value, title or selected flag of its own.
         */
        data class SetFactorSelected(val factorId: String) : Action
    }
}
