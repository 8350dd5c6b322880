package app.inputfield

import t0.r0_2

/**
 * Each color is a raw Long. Equality, hashing and text all go through r0_2 rather than Long's own
 * methods, so every property needs a line in equals, hashCode and toString.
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
     * Fields are checked in declaration order, and the first mismatch returns false. A property
     * left out here makes two instances that differ only in that property compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InputFieldColors) return false

        if (!r0_2.q(background, other.background)) return false
        if (!r0_2.q(backgroundDisabled, other.backgroundDisabled)) return false
        if (!r0_2.q(borderColorUnfocused, other.borderColorUnfocused)) return false
        if (!r0_2.q(borderColorFocused, other.borderColorFocused)) return false
        if (!r0_2.q(borderColorDisabled, other.borderColorDisabled)) return false
        if (!r0_2.q(borderColorError, other.borderColorError)) return false
        if (!r0_2.q(label, other.label)) return false
        if (!r0_2.q(labelError, other.labelError)) return false
        if (!r0_2.q(input, other.input)) return false
        if (!r0_2.q(inputDisabled, other.inputDisabled)) return false
        if (!r0_2.q(cursorBrush, other.cursorBrush)) return false
        if (!r0_2.q(selectionHandle, other.selectionHandle)) return false
        if (!r0_2.q(selectionBackground, other.selectionBackground)) return false
        if (!r0_2.q(leadingIcon, other.leadingIcon)) return false
        if (!r0_2.q(leadingIconDisabled, other.leadingIconDisabled)) return false
        if (!r0_2.q(trailingIcon, other.trailingIcon)) return false
        if (!r0_2.q(trailingIconDisabled, other.trailingIconDisabled)) return false
        if (!r0_2.q(supportingRegularText, other.supportingRegularText)) return false
        if (!r0_2.q(supportingSuccessText, other.supportingSuccessText)) return false
        if (!r0_2.q(supportingErrorText, other.supportingErrorText)) return false
        if (!r0_2.q(supportingSuccessIcon, other.supportingSuccessIcon)) return false
        if (!r0_2.q(hintSuccessText, other.hintSuccessText)) return false
        if (!r0_2.q(hintErrorText, other.hintErrorText)) return false
        if (!r0_2.q(hintSuccessIcon, other.hintSuccessIcon)) return false
        if (!r0_2.q(hintErrorIcon, other.hintErrorIcon)) return false
        if (!r0_2.q(maskTextColor, other.maskTextColor)) return false
        if (!r0_2.q(prefixTextColor, other.prefixTextColor)) return false
        if (!r0_2.q(postfixTextColor, other.postfixTextColor)) return false

        return true
    }

    /**
     * This must agree with equals: any property compared there has to be folded in here, or equal
     * instances could hash differently and break hash-based collections.
     */
    override fun hashCode(): Int {
        // The fold is ((h1 * 31 + h2) * 31 + h3)…, so with h1 = 1, h2 = 2 and h3 = 3 it gives
        // 1026. Swapping two lines changes the result without breaking the contract. Int overflow
        // wraps silently, which is harmless for a hash.
        var result = r0_2.w(background)
        result = 31 * result + r0_2.w(backgroundDisabled)
        result = 31 * result + r0_2.w(borderColorUnfocused)
        result = 31 * result + r0_2.w(borderColorFocused)
        result = 31 * result + r0_2.w(borderColorDisabled)
        result = 31 * result + r0_2.w(borderColorError)
        result = 31 * result + r0_2.w(label)
        result = 31 * result + r0_2.w(labelError)
        result = 31 * result + r0_2.w(input)
        result = 31 * result + r0_2.w(inputDisabled)
        result = 31 * result + r0_2.w(cursorBrush)
        result = 31 * result + r0_2.w(selectionHandle)
        result = 31 * result + r0_2.w(selectionBackground)
        result = 31 * result + r0_2.w(leadingIcon)
        result = 31 * result + r0_2.w(leadingIconDisabled)
        result = 31 * result + r0_2.w(trailingIcon)
        result = 31 * result + r0_2.w(trailingIconDisabled)
        result = 31 * result + r0_2.w(supportingRegularText)
        result = 31 * result + r0_2.w(supportingSuccessText)
        result = 31 * result + r0_2.w(supportingErrorText)
        result = 31 * result + r0_2.w(supportingSuccessIcon)
        result = 31 * result + r0_2.w(hintSuccessText)
        result = 31 * result + r0_2.w(hintErrorText)
        result = 31 * result + r0_2.w(hintSuccessIcon)
        result = 31 * result + r0_2.w(hintErrorIcon)
        result = 31 * result + r0_2.w(maskTextColor)
        result = 31 * result + r0_2.w(prefixTextColor)
        result = 31 * result + r0_2.w(postfixTextColor)

        return result
    }

    /**
     * Entries follow declaration order and use the property names, so the output can be read back
     * against the constructor. Each value is formatted through r0_2.x, so it does not appear as
     * the plain decimal Long.
     */
    override fun toString(): String {
        return "InputFieldColors(" +
                "background=${r0_2.x(background)}, " +
                "backgroundDisabled=${r0_2.x(backgroundDisabled)}, " +
                "borderColorUnfocused=${r0_2.x(borderColorUnfocused)}, " +
                "borderColorFocused=${r0_2.x(borderColorFocused)}, " +
                "borderColorDisabled=${r0_2.x(borderColorDisabled)}, " +
                "borderColorError=${r0_2.x(borderColorError)}, " +
                "label=${r0_2.x(label)}, " +
                "labelError=${r0_2.x(labelError)}, " +
                "input=${r0_2.x(input)}, " +
                "inputDisabled=${r0_2.x(inputDisabled)}, " +
                "cursorBrush=${r0_2.x(cursorBrush)}, " +
                "selectionHandle=${r0_2.x(selectionHandle)}, " +
                "selectionBackground=${r0_2.x(selectionBackground)}, " +
                "leadingIcon=${r0_2.x(leadingIcon)}, " +
                "leadingIconDisabled=${r0_2.x(leadingIconDisabled)}, " +
                "trailingIcon=${r0_2.x(trailingIcon)}, " +
                "trailingIconDisabled=${r0_2.x(trailingIconDisabled)}, " +
                "supportingRegularText=${r0_2.x(supportingRegularText)}, " +
                "supportingSuccessText=${r0_2.x(supportingSuccessText)}, " +
                "supportingErrorText=${r0_2.x(supportingErrorText)}, " +
                "supportingSuccessIcon=${r0_2.x(supportingSuccessIcon)}, " +
                "hintSuccessText=${r0_2.x(hintSuccessText)}, " +
                "hintErrorText=${r0_2.x(hintErrorText)}, " +
                "hintSuccessIcon=${r0_2.x(hintSuccessIcon)}, " +
                "hintErrorIcon=${r0_2.x(hintErrorIcon)}, " +
                "maskTextColor=${r0_2.x(maskTextColor)}, " +
                "prefixTextColor=${r0_2.x(prefixTextColor)}, " +
                "postfixTextColor=${r0_2.x(postfixTextColor)}" +
                ")"
    }
}
