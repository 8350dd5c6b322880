/*
 * InputField is a sealed interface over two data-class variants that carry edit state, validation
 * data, decoration, input type and character filter for a text field. Default takes its length
 * limit from the constructor, unlimited unless given, while Mask derives it from its mask
 * decorations.
 */
package app.input.field

import app.platform.ValidatedData
import kotlinx.collections.immutable.ImmutableSet
import kotlinx.collections.immutable.persistentSetOf

/**
 * Describes a text field, including its state, decoration and input handling.
 */
sealed interface InputField {

    /**
     * InputFieldFactory sets Phone for createMaskedField, Amount and Password for their builders,
     * and Regular for both branches of createField.
     */
    enum class FieldType {
        Phone,
        Regular,
        Password,
        Amount,
    }

    val state: FieldEditState

    val validatedData: ValidatedData

    val fieldType: FieldType

    /** Label, icons and support texts shown around the input. */
    val commonDecoration: CommonDecoration?

    val maxInputLength: Int

    /** Semantic input type. */
    val inputType: InputType

    /** Filters characters typed into the field. */
    val inputFilter: InputCharacterFilter

    /** The names users write for [Default] and [Mask]. */
    typealias DefaultInputField = Default
    typealias MaskedInputField = Mask

    data class Default(
        override val state: FieldEditState,
        override val validatedData: ValidatedData,
        override val commonDecoration: CommonDecoration?,
        override val maxInputLength: Int = Int.MAX_VALUE,
        override val inputType: InputType,
        override val inputFilter: InputCharacterFilter,
        override val fieldType: FieldType = FieldType.Regular,
    ) : InputField

    data class Mask(
        override val state: FieldEditState,
        override val validatedData: ValidatedData,
        override val commonDecoration: CommonDecoration?,
        override val inputType: InputType,
        override val inputFilter: InputCharacterFilter,
        val maskDecorations: ImmutableSet<InputDecoration>,
        override val fieldType: FieldType,
    ) : InputField {

        /**
         * Covers the single-decoration case by wrapping it in a one-element persistent set, so
         * callers need not build a set.
         */
        constructor(
            state: FieldEditState,
            validatedData: ValidatedData,
            commonDecoration: CommonDecoration?,
            inputType: InputType,
            inputFilter: InputCharacterFilter,
            maskDecoration: InputDecoration,
            fieldType: FieldType,
        ) : this(
            state = state,
            validatedData = validatedData,
            commonDecoration = commonDecoration,
            inputType = inputType,
            inputFilter = inputFilter,
            fieldType = fieldType,
            maskDecorations = persistentSetOf(maskDecoration),
        )

        /** Largest value among the mask decorations, unlimited when there are none. */
        override val maxInputLength: Int by lazy {
            // Computed once per instance on first read; the empty branch is needed because maxOf
            // throws on an empty collection.
            if (maskDecorations.isEmpty()) {
                Int.MAX_VALUE
            } else {
                // With two decorations of 10 and 14 slots this yields 14, so the longest mask
                // decides the limit.
                maskDecorations.maxOf { it.countMaskSlots() }
            }
        }
    }
}
