/*
 * Turns a text field config, its validation result and the input state into an InputField.
 * createField first builds the common label, icon and support texts. It then maps the input mode
 * to a field type, and that type picks the decorations: config masks for regular and phone fields,
 * a currency-symbol amount transformation for decimal fields, and a character-replacing decoration
 * for passwords. A missing mask list gives a default field, and every other case gives a masked
 * field.
 */
package app.input.field

import app.amount.input.AmountVisualTransformation
import app.amounts.AmountParser
import app.amounts.CurrencyFormatter
import app.amounts.DecimalSeparator
import app.amounts.GroupingSeparator
import app.amounts.SymbolPosition
import app.platform.ValidatedData
import kotlinx.collections.immutable.toImmutableList
import pm.tech.core.sdui.config.input_field.InputFieldConfigV2
import pm.tech.core.sdui.config.input_field.TextInputFieldConfigV2
import pm.tech.core.sdui.config.input_field.props.InputFieldMaskConfigV2
import pm.tech.core.sdui.config.input_field.props.InputFieldModeV2
import sdui.config.RegexValidator

/**
 * The amount dependencies supply the currency symbol, its position, and the decimal and grouping
 * separators that amount fields and the decimal character filter use.
 */
internal class InputFieldDecorationFactory(
    private val amountDependencies: AmountVMC.Dependencies,
    private val amountFormatter: CurrencyFormatter,
    private val amountParser: AmountParser,
): InputFieldAdapter2 {

    private fun buildAmountDecorations(
        decimalSeparator: DecimalSeparator,
        groupingSeparator: GroupingSeparator,
    ): List<InputDecoration> {
        // The symbol goes on one side only, with a space between it and the number: with symbol
        // "$" at START the prefix is "$ " and the postfix is null.
        val (prefixText, postfixText) = when(amountDependencies.symbolPosition) {
            SymbolPosition.START -> {
                "${amountDependencies.currencySymbol} " to null
            }
            SymbolPosition.END -> {
                null to " ${amountDependencies.currencySymbol}"
            }
        }
        // The masker lambda ignores the char and flag it receives and builds an
        // AmountVisualTransformation from the separators, formatter and parser.
        return listOf(
            InputDecoration.ReplaceInputMaskDecoration(prefixText, postfixText) { _, _ ->
                AmountVisualTransformation(
                    decimalSeparator, groupingSeparator, amountFormatter, amountParser
                )
            }
        )
    }

    private fun buildPasswordDecorations(): List<InputDecoration> {
        return listOf(
            InputDecoration.ReplaceInputMaskDecoration('\u2022', null, null, true)
        )
    }

    private fun buildMaskDecorations(
        masks: List<InputFieldMaskConfigV2>,
    ): List<InputDecoration> = masks.map { maskConfig ->
        val mask = maskConfig.mask
        val prefixAsText = maskConfig.prefix
        // Every distinct mask char except the placeholder's first char counts as a separator, so
        // mask "##-##" with placeholder "#" gives {'-'}. With a null or empty placeholder, every
        // mask char is a separator.
        val separators = maskConfig.mask
            .filterNot {
                val placeholder = maskConfig.placeholder?.firstOrNull()
                placeholder == it // placeholder is not considered as separator
            }
            .toSet()
        InputDecoration.InputMergeWithMaskDecoration(
            maskText = mask,
            separators = separators,
            prefixText = prefixAsText,
            postfixText = null,
            isVisible = maskConfig.showMask
        )
    }

    override fun createField(
        config: InputFieldConfigV2,
        validatedData: ValidatedData,
        inputState: FieldEditState,
        trailingIcon: Int?,
        leadingIcon: Int?,
    ): InputField {
        // Only text field configs are handled; any other config throws.
        if (config !is TextInputFieldConfigV2) throw NoWhenBranchMatchedException()
        val commonDecoration = with(config) {
            // The validation result must be a RegexValidator.ValidationResult or the cast fails;
            // its error, when present, takes precedence over the configured error text.
            val supportErrorText = (validatedData.result as RegexValidator.ValidationResult).error.let {
                it ?: config.validation?.errorText
            }
            CommonDecoration(
                label = label,
                leadingIconResource = leadingIcon,
                trailingIconResource = trailingIcon,
                supportTextDefault = validation?.emptyText,
                supportTextError = supportErrorText,
                supportTextSuccess = validation?.validText,
            )
        }
        val filter = config.inputMode.inputType
        val decimalSeparator = amountDependencies.decimalSeparator
        val filter2 = InputFilters.forType(filter, decimalSeparator)
        val dataType = when(config.inputMode) {
            InputFieldModeV2.TEXT -> InputField.FieldType.Regular
            InputFieldModeV2.NUMBER -> InputField.FieldType.Regular
            InputFieldModeV2.EMAIL -> InputField.FieldType.Regular
            InputFieldModeV2.PASSWORD -> InputField.FieldType.Password
            // a phone field needs at least one mask
            InputFieldModeV2.TEL -> if (!config.mask.isNullOrEmpty()) InputField.FieldType.Phone else InputField.FieldType.Regular
            InputFieldModeV2.DECIMAL -> InputField.FieldType.Amount
            InputFieldModeV2.DATE -> InputField.FieldType.Regular
        }
        // Regular and phone fields get null decorations only when the config has no mask list; an
        // empty list still gives an empty, non-null list.
        val decorations = when(dataType) {
            InputField.FieldType.Regular, InputField.FieldType.Phone -> {
                config.mask?.let { buildMaskDecorations(it) }
            }
            InputField.FieldType.Amount -> {
                buildAmountDecorations(decimalSeparator, amountDependencies.groupingSeparator)
            }
            InputField.FieldType.Password -> {
                buildPasswordDecorations()
            }
        }
        // An empty decoration list still builds a masked field.
        return if (decorations == null) {
            InputField.DefaultInputField(
                inputState = inputState,
                validatedData = validatedData,
                commonDecoration = commonDecoration,
                inputType = filter,
                filter = filter2,
                dataType = dataType,
            )
        } else {
            InputField.MaskedInputField(
                inputState = inputState,
                validatedData = validatedData,
                commonDecoration = commonDecoration,
                inputType = filter,
                filter = filter2,
                decorations = decorations.toImmutableList(),
                dataType = dataType,
            )
        }
    }
}
