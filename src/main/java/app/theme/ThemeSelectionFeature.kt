/*
 * Declares the theme selection feature contract: Select and Apply intents, a state that is Idle or
 * Loaded, and Nothing as the third type argument.
 */
package app.theme

import app.feature.state.Feature
import pm.tech.core.utils.theme_selection.ThemeId

interface ThemeSelectionFeature: Feature<
    ThemeSelectionFeature.ThemeSelectionIntent,
    ThemeSelectionFeature.ThemeSelectionState,
    Nothing
> {
    sealed interface ThemeSelectionState {
        data object Idle: ThemeSelectionState
        /**
         * applied is the theme last reported in effect; selected is the pending choice and can
         * differ from it until Apply.
         */
        data class Loaded(
            val applied: ThemeId,
            val selected: ThemeId
        ): ThemeSelectionState
    }

    sealed class ThemeSelectionIntent {
        data object Apply: ThemeSelectionIntent()
        data class Select(val id: ThemeId): ThemeSelectionIntent()
    }
}
