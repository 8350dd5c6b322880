package fieldstate

/** A form field's description, under the name some views give it. */
typealias InputFieldState = app.input.field.InputField
