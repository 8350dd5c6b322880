/*
 * Defines the language picker's inputs, state and one failure effect. The user selects a language
 * and then applies it, and isLoading marks a change in progress.
 */
package localisation.selection

import app.feature.state.Feature
import app.locale.Language

public interface LanguageSelectionContract : Feature<LanguageSelectionContract.Intent, LanguageSelectionContract.State, LanguageSelectionContract.Effect> {
    public data class State(
        val selectedLanguage: Language,
        val appliedLanguage: Language,
        val isLoading: Boolean
    )

    public sealed interface Effect {
        public data object FailedToChangeLanguage : Effect
    }

    public sealed interface Intent {
        public data class SelectLanguage(val language: Language) : Intent
        public data object ApplyLanguage : Intent
    }
}
