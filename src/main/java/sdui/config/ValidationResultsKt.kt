/*
 * Removes hints from a valid RegexValidator result and keeps them when invalid; any other result
 * type throws ClassCastException.
 */
package sdui.config

import app.platform.ValidatedData

internal fun ValidatedData.clearError(): ValidatedData {
        val result = result as RegexValidator.ValidationResult
        return copy(
            result = result.copy(
                hints = if (result.valid) listOf() else result.hints
            )
        )
    }
