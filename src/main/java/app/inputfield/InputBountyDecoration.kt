/*
 * Holds the optional decorations of an input field (a label, leading and trailing icon numbers,
 * supporting text and a list of hints) and gives them value equality. The label and supporting
 * texts are small data classes whose variant carries their state, so the equals and hashCode below
 * tell a Regular text apart from an Error text with the same words.
 */
package app.inputfield

import kotlinx.collections.immutable.ImmutableList as ItemList

class InputBountyDecoration(
    val labelText: LabelText? = null,
    val leadingIcon: Int? = null,
    val trailingIcon: Int? = null,
    val supporting: SupportingText? = null,
    val hints: ItemList<String>? = null
) {
    /**
     * Two variants with identical text are still unequal, because data-class equality also
     * requires the same class, for example Regular("x") != Error("x").
     */
    interface LabelText {
        val text: String

        data class Regular(override val text: String) : LabelText

        data class Error(override val text: String) : LabelText
    }

    interface SupportingText {
        val text: String

        data class Regular(override val text: String) : SupportingText

        data class Success(override val text: String) : SupportingText

        data class Error(override val text: String) : SupportingText
    }

    interface ResultText {
        val text: String

        data class Success(override val text: String) : ResultText

        data class Error(override val text: String) : ResultText
    }

    /**
     * Compares all five fields by value, so two separately built decorations with equal arguments
     * are equal; a null field equals only another null, and hints compare element by element in
     * order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InputBountyDecoration) return false

        if (labelText != other.labelText) return false
        if (leadingIcon != other.leadingIcon) return false
        if (trailingIcon != other.trailingIcon) return false
        if (supporting != other.supporting) return false
        if (hints != other.hints) return false

        return true
    }

    /**
     * Folds the fields with multiplier 31 in the same order that equals checks them, with each
     * null adding 0, so equal decorations always hash alike.
     */
    override fun hashCode(): Int {
        var result = labelText?.hashCode() ?: 0
        result = 31 * result + (leadingIcon?.hashCode() ?: 0)
        result = 31 * result + (trailingIcon?.hashCode() ?: 0)
        result = 31 * result + (supporting?.hashCode() ?: 0)
        result = 31 * result + (hints?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "InputBountyDecoration(labelText=$labelText, leadingIcon=$leadingIcon, trailingIcon=$trailingIcon, supporting=$supporting, hints=$hints)"
    }
}
