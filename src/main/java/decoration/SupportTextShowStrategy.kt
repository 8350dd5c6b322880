/*
 * Decides which support text, if any, an input field shows, from its focus, validation and
 * emptiness flags. Always is the base choice: it reads four texts from the field's
 * commonDecoration and picks one by priority. The other strategies, apart from DoNotShow, are
 * gates that call Always (or another gate) once a condition holds. Each gate keeps a flag in
 * remember, set by a LaunchedEffect keyed on one input. Because effects run after composition, a
 * flag turns true one frame after its trigger and then stays true while the strategy's call stays
 * in composition.
 */
package decoration

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import app.input.field.InputField
import inputdecoration.InputDecoration.SupportText

/**
 * Interface for determining when and how to show support text in the input field
 */
public interface SupportTextShowStrategy {
    /**
     * Runs inside composition, so implementations may hold state with remember; a null result
     * means the field shows no support text.
     */
    @Composable
    public operator fun invoke(
        description: InputField,
        isFocused: Boolean,
        hasValidationError: Boolean,
        isEmpty: Boolean,
    ): SupportText?

    /** Never shows a support text; the form reports errors some other way. */
    public companion object {
        /** [DoNotShow], under the name some views use. */
        public val Never: SupportTextShowStrategy get() = DoNotShow

        /** [DoNotShow], under the name the country search uses. */
        public val None: SupportTextShowStrategy get() = DoNotShow

        /** [AtLeastOneFocusing], the fields' default, under the name some views use. */
        public val Default: SupportTextShowStrategy get() = AtLeastOneFocusing
    }

    public data object DoNotShow : SupportTextShowStrategy {
        @Composable
        override operator fun invoke(
            description: InputField,
            isFocused: Boolean,
            hasValidationError: Boolean,
            isEmpty: Boolean,
        ): SupportText? = null
    }

    public data object Always : SupportTextShowStrategy {

        @Composable
        override operator fun invoke(
            description: InputField,
            isFocused: Boolean,
            hasValidationError: Boolean,
            isEmpty: Boolean,
        ): SupportText? {
            // With no commonDecoration all four texts are null, so the when below ends in null.
            val errorSupportText = description.commonDecoration?.errorSupportText
            val emptySupportText = description.commonDecoration?.emptySupportText
            val successSupportText = description.commonDecoration?.successSupportText
            val regularSupportText = description.commonDecoration?.regularSupportText

            // Falls through to the next candidate when the preferred text is missing or blank
            return when {
                // Emptiness outranks validation: an empty field with both an empty text and an
                // error shows the empty text; if emptySupportText is null the error text is tried
                // next.
                isEmpty && !emptySupportText.isNullOrEmpty() -> SupportText.Alert(emptySupportText)
                hasValidationError && !errorSupportText.isNullOrEmpty() -> SupportText.Alert(errorSupportText)
                // Success is chosen whenever there is no error, even for an empty field that has
                // no empty text.
                !hasValidationError && !successSupportText.isNullOrEmpty() -> SupportText.Success(successSupportText)
                // Reached, for example, with an error but no error text, so the regular text
                // stands in for it.
                !regularSupportText.isNullOrEmpty() -> SupportText.Regular(regularSupportText)
                else -> null
            }
        }
    }

    public data object AtLeastOneValidationError : SupportTextShowStrategy {
        @Composable
        override operator fun invoke(
            description: InputField,
            isFocused: Boolean,
            hasValidationError: Boolean,
            isEmpty: Boolean,
        ): SupportText? {
            // Never reset to false; it is only lost if this call leaves composition.
            var supportTextVisible by remember { mutableStateOf(false) }

            // Reruns on every change of hasValidationError but only acts on true, so the first
            // frame with an error returns null and the text appears on the next.
            LaunchedEffect(hasValidationError) {
                if (hasValidationError) {
                    supportTextVisible = true
                }
            }

            return when {
                supportTextVisible -> Always(description, isFocused, hasValidationError, isEmpty)
                else -> null
            }
        }
    }

    public data object AtLeastOneValidationErrorIgnoreEmpty : SupportTextShowStrategy {
        @Composable
        override operator fun invoke(
            description: InputField,
            isFocused: Boolean,
            hasValidationError: Boolean,
            isEmpty: Boolean,
        ): SupportText? {
            var supportTextVisible by remember { mutableStateOf(false) }

            LaunchedEffect(hasValidationError) {
                if (hasValidationError) {
                    supportTextVisible = true
                }
            }

            return when {
                // Same latch as AtLeastOneValidationError, but hidden while the field is empty;
                // clearing and retyping shows it again without a new error.
                supportTextVisible && !isEmpty -> Always(description, isFocused, hasValidationError, isEmpty)
                else -> null
            }
        }
    }

    public data object AtLeastOneFocusing : SupportTextShowStrategy {
        @Composable
        override operator fun invoke(
            description: InputField,
            isFocused: Boolean,
            hasValidationError: Boolean,
            isEmpty: Boolean,
        ): SupportText? {
            var supportTextVisible by remember { mutableStateOf(false) }

            // Latches on the first focus; losing focus never clears it.
            LaunchedEffect(isFocused) {
                if (isFocused) {
                    supportTextVisible = true
                }
            }

            return when {
                // Text appears only after the field has been focused and then left, and is hidden
                // again on every refocus.
                !isFocused && supportTextVisible -> Always(description, false, hasValidationError, isEmpty)
                else -> null
            }
        }
    }

    public data object AlwaysWhenSuccessOrAtLeastOneFocusing : SupportTextShowStrategy {
        @Composable
        override operator fun invoke(
            description: InputField,
            isFocused: Boolean,
            hasValidationError: Boolean,
            isEmpty: Boolean,
        ): SupportText? {
            return when {
                // Without an error the text shows at once; with an error, AtLeastOneFocusing
                // decides. Its remembered flag belongs to this branch, so it starts over as false
                // each time an error appears.
                !hasValidationError -> Always(description, false, hasValidationError, isEmpty)
                else -> AtLeastOneFocusing(description, isFocused, hasValidationError, isEmpty)
            }
        }
    }

    public data object NotFocusedAndAtLeastOneFocusOrOneValidationError : SupportTextShowStrategy {
        @Composable
        override operator fun invoke(
            description: InputField,
            isFocused: Boolean,
            hasValidationError: Boolean,
            isEmpty: Boolean,
        ): SupportText? {
            // Two independent latches: one for having been focused, one for having had an error.
            var focused by remember { mutableStateOf(false) }
            LaunchedEffect(isFocused) {
                if (isFocused) {
                    focused = true
                }
            }

            var error by remember { mutableStateOf(false) }
            LaunchedEffect(hasValidationError) {
                if (hasValidationError) {
                    error = true
                }
            }

            return when {
                // An error latched while the field is focused is shown only once the field loses
                // focus.
                !isFocused && (focused || error) -> Always(description, isFocused, hasValidationError, isEmpty)
                else -> null
            }
        }
    }

    public data object AtLeastOneTimeValueChange : SupportTextShowStrategy {
        @Composable
        override operator fun invoke(
            description: InputField,
            isFocused: Boolean,
            hasValidationError: Boolean,
            isEmpty: Boolean,
        ): SupportText? {
            // Captures the value at first composition and is never updated, so later values are
            // always compared with that initial one.
            var valueText by remember { mutableStateOf(description.validatedData.value) }
            var changedText by remember { mutableStateOf(false) }

            // Any value differing from the initial one sets changedText for good, even if the user
            // later types the initial value back.
            LaunchedEffect(description.validatedData.value) {
                if (valueText != description.validatedData.value) {
                    changedText = true
                }
            }

            return when {
                changedText -> Always(description, isFocused, hasValidationError, isEmpty)
                else -> null
            }
        }
    }
}
