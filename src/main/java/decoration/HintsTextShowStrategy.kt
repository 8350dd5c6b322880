/*
 * Turns a field's validation result into hint decorations, either always or only while the field
 * has focus. Always maps each validation hint to a Valid or Invalid hint, keeping their order.
 * WhenFocused hands off to Always when the field is focused and returns null otherwise.
 */
package decoration

import androidx.compose.runtime.Composable
import app.input.decoration.Decoration
import app.input.field.InputField
import sdui.config.RegexValidator.ValidationResult
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

internal interface HintsTextShowStrategy {
    @Composable
    fun invoke(
        description: InputField,
        isFocused: Boolean,
        isInputEmpty: Boolean,
        isHidden: Boolean,
        preferInline: Boolean
    ): ImmutableList<Decoration.Hint>?

    data object Always : HintsTextShowStrategy {
        @Composable
        override fun invoke(
            description: InputField,
            isFocused: Boolean,
            isInputEmpty: Boolean,
            isHidden: Boolean,
            preferInline: Boolean
        ): ImmutableList<Decoration.Hint>? {
            val validationState: ValidationResult = description.validatedData.validation

            // This builds one decoration per validation hint. If there are no hints, the result is
            // an empty list, not null.
            return validationState.hints.map { hint ->
                when (hint.valid) {
                    // The valid flag alone picks the variant, and the reason text is carried over
                    // unchanged.
                    true -> Decoration.Hint.Valid(hint.reason)
                    false -> Decoration.Hint.Invalid(hint.reason)
                }
            }.toImmutableList()
        }
    }

    data object WhenFocused : HintsTextShowStrategy {
        @Composable
        override fun invoke(
            description: InputField,
            isFocused: Boolean,
            isInputEmpty: Boolean,
            isHidden: Boolean,
            preferInline: Boolean
        ): ImmutableList<Decoration.Hint>? {
            return if (isFocused) {
                // False is passed for isFocused, but Always ignores every flag, so this value has
                // no effect on the result.
                Always.invoke(
                    description,
                    false,
                    isInputEmpty,
                    isHidden,
                    preferInline
                )
            } else {
                // This null is distinct from the empty list that Always returns when there are no
                // validation hints.
                null
            }
        }
    }
}
