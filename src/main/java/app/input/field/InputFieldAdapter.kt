package app.input.field

import app.platform.ValidatedData
import pm.tech.core.sdui.config.block.FieldConfig

/**
 * Builds the input fields of a form from their configs: the config gives the label, the support
 * texts, the input type and any mask; [ValidatedData] the current value and its validation.
 */
interface InputFieldAdapter {
    /** An amount field: digits and one decimal separator, shown with the currency symbol. */
    fun createAmountField(
        fieldConfig: FieldConfig.Default,
        validatedData: ValidatedData,
        inputState: FieldEditState = FieldEditState.Editable,
        leadingIcon: Int? = null,
        trailingIcon: Int? = null,
    ): InputField

    /** A field that takes its input through the config's mask (a phone number). */
    fun createMaskedField(
        fieldConfig: FieldConfig.Masked,
        validatedData: ValidatedData,
        inputState: FieldEditState = FieldEditState.Editable,
    ): InputField.Mask

    /** A plain field, or a masked one for a masked config. */
    fun createField(
        fieldConfig: FieldConfig,
        validatedData: ValidatedData,
        inputState: FieldEditState = FieldEditState.Editable,
        leadingIcon: Int? = null,
        trailingIcon: Int? = null,
    ): InputField

    /** A password field: every character but the last typed one is shown as a dot. */
    fun createPasswordField(
        fieldConfig: FieldConfig,
        validatedData: ValidatedData,
        inputState: FieldEditState = FieldEditState.Editable,
    ): InputField.Mask

    /** The phone field of an auth form: the masked field of its config. */
    fun adaptPhone(
        entity: FieldConfig.Masked,
        value: ValidatedData,
        editState: FieldEditState = FieldEditState.Editable,
    ): InputField = createMaskedField(entity, value, editState)

    /** A plain field, or a masked one for a masked config, under the name some presenters use. */
    fun adapt(
        entity: FieldConfig,
        value: ValidatedData,
        editState: FieldEditState = FieldEditState.Editable,
    ): InputField = createField(entity, value, editState)

    /** A plain field, or a masked one for a masked config, under the name the personal data form uses. */
    fun create(
        config: FieldConfig,
        value: ValidatedData,
        editState: FieldEditState = FieldEditState.Editable,
    ): InputField = createField(config, value, editState)

    /** A plain field with a leading [titleRes] icon and a trailing [iconRes] one (the country search). */
    fun create(
        config: FieldConfig,
        value: ValidatedData,
        titleRes: Int,
        iconRes: Int,
    ): InputField = createField(config, value, leadingIcon = titleRes, trailingIcon = iconRes)

    /** A password field, under the name some presenters use. */
    fun bind(
        config: FieldConfig,
        state: ValidatedData,
        editState: FieldEditState = FieldEditState.Editable,
    ): InputField.Mask = createPasswordField(config, state, editState)

    /** The search field: a plain field with the search [icon] first and the [clearIcon] last. */
    fun inputField(
        fieldConfig: FieldConfig,
        validatedData: ValidatedData,
        icon: Int,
        clearIcon: Int,
    ): InputField = createField(fieldConfig, validatedData, leadingIcon = icon, trailingIcon = clearIcon)

    /** The password field of an auth form. */
    fun adaptPassword(
        entity: FieldConfig,
        value: ValidatedData,
        editState: FieldEditState = FieldEditState.Editable,
    ): InputField.Mask = createPasswordField(entity, value, editState)
}
