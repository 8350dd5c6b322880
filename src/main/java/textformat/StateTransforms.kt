/*
 * Helpers that return copies of input fields with their decorations rewritten by a caller's
 * function; the input field itself is never modified.
 */
package textformat

import app.input.field.CommonDecoration
import app.input.field.InputDecoration
import app.input.field.InputField
import kotlinx.collections.immutable.toPersistentSet

object StateTransforms {
    /**
     * For either field type, a null commonDecoration is replaced by one with all seven values null
     * before block runs, so the copy always carries a decoration.
     */
    fun transformState(
        field: InputField,
        block: (CommonDecoration) -> CommonDecoration,
    ): InputField =
        when (field) {
            is InputField.DefaultInputField -> field.copy(commonDecoration = block(field.commonDecoration ?: CommonDecoration(null, null, null, null, null, null, null)))
            is InputField.MaskedInputField -> field.copy(commonDecoration = block(field.commonDecoration ?: CommonDecoration(null, null, null, null, null, null, null)))
        }

    /**
     * Maps every mask decoration through block and collects the results into a persistent set, so
     * results that compare equal merge into one entry.
     */
    fun transformItems(
        maskedField: InputField.MaskedInputField,
        block: (InputDecoration) -> InputDecoration,
    ): InputField =
        maskedField.copy(
            maskDecorations =
                maskedField.maskDecorations.map {
                    // Both decoration subtypes go to block alike.
                    when (it) {
                        is InputDecoration.InputMergeWithMaskDecoration -> block(it)
                        is InputDecoration.ReplaceInputMaskDecoration -> block(it)
                    }
                }.toPersistentSet(),
        )
}
