/*
 * Picks the prefix and postfix text an input field shows, packed into a MergedTextDecoration.
 * Always passes both through as given, ignoring the field and every state flag.
 */
package decoration

import androidx.compose.runtime.Composable
import app.input.field.InputField

internal interface TextDecorationShowStrategy {
    @Composable
    fun invoke(
        description: InputField,
        prefix: String?,
        postfix: String?,
        isFocused: Boolean,
        isInputEmpty: Boolean,
        isHidden: Boolean,
        preferInline: Boolean
    ): MergedTextDecoration

    data object Always : TextDecorationShowStrategy {
        @Composable
        override fun invoke(
            description: InputField,
            prefix: String?,
            postfix: String?,
            isFocused: Boolean,
            isInputEmpty: Boolean,
            isHidden: Boolean,
            preferInline: Boolean
        ): MergedTextDecoration {
            // Nulls stay null, and empty strings are not filtered out here.
            return MergedTextDecoration(
                prefix = prefix,
                postfix = postfix,
            )
        }
    }
}
