package themeselection.picker.view

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import pm.tech.block.menu.theme_selection.ThemeIdConfig
import kotlinx.collections.immutable.ImmutableList

/**
 * View of the theme selection picker.
 */
interface ThemeSelectionPickerView : EventSink<ThemeSelectionPickerView.ViewState>, EventSinkFactory<ThemeSelectionPickerView.Action> {

    /**
     * User actions emitted by the view.
     */
    sealed class Action {

        /**
         * Close button clicked.
         */
        data object CloseClicked : Action()

        /**
         * Mode selected.
         */
        data class ModeSelected(val id: ThemeIdConfig) : Action()
    }

    /**
     * Interface view state.
     */
    data class ViewState(
        val title: String,
        val modes: ImmutableList<Mode>,
    ) {

        /**
         * Theme mode state.
         */
        data class Mode(
            val id: ThemeIdConfig,
            val title: String,
            val description: String?,
            val isSelected: Boolean,
        )
    }

    fun updateState(state: ViewState)

    override fun render(state: ViewState) = updateState(state)
}
