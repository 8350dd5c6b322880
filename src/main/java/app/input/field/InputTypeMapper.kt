/*
 * Turns the input type a field config names into the field's own InputType, one constant to the
 * constant of the same name.
 */
package app.input.field

import pm.tech.core.sdui.config.block.FieldConfig

/**
 * Maps the input type a field config names to the field's input type.
 */
object InputTypeMapper {
    /**
     * The when has no else branch, so a new config input type stops compiling here until it is
     * mapped.
     */
    fun toInputType(type: FieldConfig.InputType): InputType = when (type) {
        FieldConfig.InputType.Text -> InputType.Text
        FieldConfig.InputType.Ascii -> InputType.Ascii
        FieldConfig.InputType.Number -> InputType.Number
        FieldConfig.InputType.Decimal -> InputType.Decimal
        FieldConfig.InputType.Phone -> InputType.Phone
        FieldConfig.InputType.Email -> InputType.Email
        FieldConfig.InputType.Password -> InputType.Password
        FieldConfig.InputType.NumberPassword -> InputType.NumberPassword
    }
}
