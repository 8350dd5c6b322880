package sdui.config

import app.platform.ValidatedData

internal val ValidatedData<String, RegexValidator.ValidationResult, String>.clearError: ValidatedData<String, RegexValidator.ValidationResult, String>
    get() {
        // A valid result drops its hints; an invalid one keeps them unchanged.
        return copy(
            result = result.copy(
                hints = if (result.valid) listOf() else result.hints
            )
        )
    }
