package app.input.field

/** The input field adapter, under the name some blocks hold it by. */
typealias InputFieldAdapter2 = InputFieldAdapter
