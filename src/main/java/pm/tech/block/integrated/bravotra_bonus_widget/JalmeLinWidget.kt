/*
 * Defines the feature contract for the widget. Intents go into a Feature that holds one State and
 * publishes no labels, because the label type is Nothing. Loaded carries optional bonus and
 * progress data built from the values in SetEnabled.
 */
package pm.tech.block.integrated.bravotra_bonus_widget

import app.feature.state.Feature

interface JalmeLinWidget : Feature<JalmeLinWidget.Intent, JalmeLinWidget.State, Nothing> {

    sealed interface State {
        data object Hidden : State

        /**
         * JalmeLinWidgetFeature uses this as the initial state of every widget it creates.
         */
        data object Loading : State

        /**
         * Progress is present only when both bravotra amounts were supplied.
         */
        data class Loaded(
            val bonus: Bonus?,
            val progress: Progress?,
        ) : State {
            data class Bonus(
                val imageUrl: String?,
                val title: String?,
            )
            data class Progress(
                val currentBravotraAmount: Double,
                val targetBravotraAmount: Double,
            )
        }
    }

    sealed interface Intent {
        data object SetLoading : Intent

        /**
         * Either amount may be null. A null in either one leaves Loaded.progress null while the
         * bonus is still shown.
         */
        data class SetEnabled(
            val imageUrl: String?,
            val title: String?,
            val currentBravotraAmount: Double?,
            val targetBravotraAmount: Double?,
        ) : Intent

        data object SetDisabled : Intent

        /**
         * JalmeLinWidgetFeature handles this exactly like SetDisabled, so an error hides the
         * widget.
         */
        data object SetError : Intent

    }
}
