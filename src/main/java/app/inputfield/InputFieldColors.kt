/*
 * Holds the full color set of an input field as raw 64-bit values and gives it value semantics.
 * The set covers the container, border, label, input text, cursor and selection, icons, supporting
 * text, hints, and mask, prefix and postfix text. equals and hashCode walk the same 28 fields in
 * declared order, and toString turns each value back into a Compose Color so that printed output
 * shows colors rather than bare numbers.
 */
package app.inputfield

import androidx.compose.ui.graphics.Color

/**
 * Each parameter is the packed bit pattern of a Compose Color kept as a signed Long. toULong
 * reinterprets the same 64 bits, so a value with the top bit set is negative here but still maps
 * back to the same Color. Adding a color means adding it to the constructor, equals, hashCode and
 * toString together; otherwise two instances that differ only in the new color would compare and
 * hash as equal.
 */
class InputFieldColors(
    val background: Long,
    val backgroundDisabled: Long,
    val borderColorUnfocused: Long,
    val borderColorFocused: Long,
    val borderColorDisabled: Long,
    val borderColorError: Long,
    val label: Long,
    val labelError: Long,
    val input: Long,
    val inputDisabled: Long,
    val cursorBrush: Long,
    val selectionHandle: Long,
    val selectionBackground: Long,
    val leadingIcon: Long,
    val leadingIconDisabled: Long,
    val trailingIcon: Long,
    val trailingIconDisabled: Long,
    val supportingRegularText: Long,
    val supportingSuccessText: Long,
    val supportingErrorText: Long,
    val supportingSuccessIcon: Long,
    val hintSuccessText: Long,
    val hintErrorText: Long,
    val hintSuccessIcon: Long,
    val hintErrorIcon: Long,
    val maskTextColor: Long,
    val prefixTextColor: Long,
    val postfixTextColor: Long
) {
    /**
     * Compares the raw Long values, which is an exact bit comparison. Two sets are equal only if
     * all 28 colors match, and the first mismatch returns false without checking the rest.
     */
    override fun equals(other: Any?): Boolean {
        // An instance always equals itself, so this check skips the 28 comparisons in that case.
        if (this === other) return true
        // The is-check also rejects null. Because the class is not open, no subclass can make this
        // equality asymmetric.
        if (other !is InputFieldColors) return false

        if (background != other.background) return false
        if (backgroundDisabled != other.backgroundDisabled) return false
        if (borderColorUnfocused != other.borderColorUnfocused) return false
        if (borderColorFocused != other.borderColorFocused) return false
        if (borderColorDisabled != other.borderColorDisabled) return false
        if (borderColorError != other.borderColorError) return false
        if (label != other.label) return false
        if (labelError != other.labelError) return false
        if (input != other.input) return false
        if (inputDisabled != other.inputDisabled) return false
        if (cursorBrush != other.cursorBrush) return false
        if (selectionHandle != other.selectionHandle) return false
        if (selectionBackground != other.selectionBackground) return false
        if (leadingIcon != other.leadingIcon) return false
        if (leadingIconDisabled != other.leadingIconDisabled) return false
        if (trailingIcon != other.trailingIcon) return false
        if (trailingIconDisabled != other.trailingIconDisabled) return false
        if (supportingRegularText != other.supportingRegularText) return false
        if (supportingSuccessText != other.supportingSuccessText) return false
        if (supportingErrorText != other.supportingErrorText) return false
        if (supportingSuccessIcon != other.supportingSuccessIcon) return false
        if (hintSuccessText != other.hintSuccessText) return false
        if (hintErrorText != other.hintErrorText) return false
        if (hintSuccessIcon != other.hintSuccessIcon) return false
        if (hintErrorIcon != other.hintErrorIcon) return false
        if (maskTextColor != other.maskTextColor) return false
        if (prefixTextColor != other.prefixTextColor) return false
        if (postfixTextColor != other.postfixTextColor) return false

        return true
    }

    /**
     * Folds the fields with multiplier 31 in the order that equals compares them, so sets that are
     * equal by equals always share a hash code. Int overflow during the fold wraps around and is
     * expected.
     */
    override fun hashCode(): Int {
        // Long.hashCode XORs the high and low 32 bits of the value. The fold's order matters:
        // field hashes 1 then 2 give 31*1+2 = 33, while 2 then 1 give 31*2+1 = 63.
        var result = background.hashCode()
        result = 31 * result + backgroundDisabled.hashCode()
        result = 31 * result + borderColorUnfocused.hashCode()
        result = 31 * result + borderColorFocused.hashCode()
        result = 31 * result + borderColorDisabled.hashCode()
        result = 31 * result + borderColorError.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + labelError.hashCode()
        result = 31 * result + input.hashCode()
        result = 31 * result + inputDisabled.hashCode()
        result = 31 * result + cursorBrush.hashCode()
        result = 31 * result + selectionHandle.hashCode()
        result = 31 * result + selectionBackground.hashCode()
        result = 31 * result + leadingIcon.hashCode()
        result = 31 * result + leadingIconDisabled.hashCode()
        result = 31 * result + trailingIcon.hashCode()
        result = 31 * result + trailingIconDisabled.hashCode()
        result = 31 * result + supportingRegularText.hashCode()
        result = 31 * result + supportingSuccessText.hashCode()
        result = 31 * result + supportingErrorText.hashCode()
        result = 31 * result + supportingSuccessIcon.hashCode()
        result = 31 * result + hintSuccessText.hashCode()
        result = 31 * result + hintErrorText.hashCode()
        result = 31 * result + hintSuccessIcon.hashCode()
        result = 31 * result + hintErrorIcon.hashCode()
        result = 31 * result + maskTextColor.hashCode()
        result = 31 * result + prefixTextColor.hashCode()
        // Must stay the last step in the same position as the last check in equals, so the fold
        // covers exactly the fields that equality compares.
        result = 31 * result + postfixTextColor.hashCode()

        return result
    }

    /**
     * Wraps each stored Long in Color after toULong, so every field prints through Color's own
     * toString, in constructor order. Equality never consults this text, so changing the format
     * affects only printed output.
     */
    override fun toString(): String {
        return "InputFieldColors(" +
                "background=${Color(background.toULong())}, " +
                "backgroundDisabled=${Color(backgroundDisabled.toULong())}, " +
                "borderColorUnfocused=${Color(borderColorUnfocused.toULong())}, " +
                "borderColorFocused=${Color(borderColorFocused.toULong())}, " +
                "borderColorDisabled=${Color(borderColorDisabled.toULong())}, " +
                "borderColorError=${Color(borderColorError.toULong())}, " +
                "label=${Color(label.toULong())}, " +
                "labelError=${Color(labelError.toULong())}, " +
                "input=${Color(input.toULong())}, " +
                "inputDisabled=${Color(inputDisabled.toULong())}, " +
                "cursorBrush=${Color(cursorBrush.toULong())}, " +
                "selectionHandle=${Color(selectionHandle.toULong())}, " +
                "selectionBackground=${Color(selectionBackground.toULong())}, " +
                "leadingIcon=${Color(leadingIcon.toULong())}, " +
                "leadingIconDisabled=${Color(leadingIconDisabled.toULong())}, " +
                "trailingIcon=${Color(trailingIcon.toULong())}, " +
                "trailingIconDisabled=${Color(trailingIconDisabled.toULong())}, " +
                "supportingRegularText=${Color(supportingRegularText.toULong())}, " +
                "supportingSuccessText=${Color(supportingSuccessText.toULong())}, " +
                "supportingErrorText=${Color(supportingErrorText.toULong())}, " +
                "supportingSuccessIcon=${Color(supportingSuccessIcon.toULong())}, " +
                "hintSuccessText=${Color(hintSuccessText.toULong())}, " +
                "hintErrorText=${Color(hintErrorText.toULong())}, " +
                "hintSuccessIcon=${Color(hintSuccessIcon.toULong())}, " +
                "hintErrorIcon=${Color(hintErrorIcon.toULong())}, " +
                "maskTextColor=${Color(maskTextColor.toULong())}, " +
                "prefixTextColor=${Color(prefixTextColor.toULong())}, " +
                "postfixTextColor=${Color(postfixTextColor.toULong())}" +
                ")"
    }
}
