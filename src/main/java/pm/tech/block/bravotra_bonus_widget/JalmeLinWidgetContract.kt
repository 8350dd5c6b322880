/*
 * Declares the widget's two-way contract: it is an EventSink of ViewState and an EventSinkFactory
 * of Action. States come in as Hidden, Loading or Loaded, and user input goes out as a factor
 * selection or a trailing-button click.
 */
package pm.tech.block.bravotra_bonus_widget

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource
import bounty.button.ButtonEntity
import kotlinx.collections.immutable.ImmutableList as ItemList

/**
 * Entry point for the bravotra widget's view states and user actions.
 */
interface JalmeLinWidgetContract : EventSink<JalmeLinWidgetContract.ViewState>, EventSinkFactory<JalmeLinWidgetContract.Action> {

    sealed interface ViewState {

        /**
         * Each state answers filter visibility in its own way. Hidden is always false, Loaded
         * derives it from its filter list, and Loading takes it as a constructor value.
         */
        val isFiltersVisible: Boolean

        data object Hidden : ViewState {
            override val isFiltersVisible: Boolean
                get() = false
        }

        /**
         * Every section is nullable, so a Loaded state can omit the bonus, the progress bar or the
         * filter row independently.
         */
        data class Loaded(
            val bonus: BonusState?,
            val progress: ProgressState?,
            val filter: ItemList<FactorState>?,
        ) : ViewState {

            // Filters are shown only when there is something to filter by
            override val isFiltersVisible: Boolean
                get() = !filter.isNullOrEmpty()

            data class BonusState(
                val leadingIcon: ImageSource?,
                val title: String?,
                val subTitle: String,
                val trailingButton: ButtonEntity?,
            )

            data class ProgressState(
                val leadingLabel: String,
                val trailingLabel: String,
                val progress: Float,
            )

            data class FactorState(
                val id: String,
                val title: String,
                val isSelected: Boolean,
            )
        }

        /**
         * showLoadingState is a separate flag from isFiltersVisible, so the two can be set
         * independently while loading.
         */
        data class Loading(
            override val isFiltersVisible: Boolean,
            val showLoadingState: Boolean,
        ) : ViewState
    }

    sealed class Action {
        /**
         * Carries only the factor id. The receiver resolves which factor that is.
         */
        data class SelectFactor(val id: String) : Action()

        data object TrailButtonClicked : Action()
    }
}
