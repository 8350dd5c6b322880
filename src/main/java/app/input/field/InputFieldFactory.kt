/*
 * Builds InputField values from FieldConfig for four kinds of field: amount, masked phone, generic
 * default-or-masked, and password. Each builder maps or fixes an InputType, picks its character
 * filter using the configured decimal separator, and copies the label and the empty, error and
 * success texts into a CommonDecoration. Amount fields get a replace-style decoration whose
 * transformation is an AmountVisualTransformation built from the injected format config, parser
 * and formatter. Masked configs get an InputMergeWithMaskDecoration. Every mask-based result goes
 * through the single-decoration Mask constructor, so its length limit comes from that one
 * decoration.
 */
package app.input.field

import app.amount.input.AmountVisualTransformation
import app.amounts.AmountParser
import app.amounts.CurrencyFormatConfig
import app.amounts.CurrencyFormatter
import app.amounts.CurrencySymbolPosition
import app.amounts.DecimalSeparator
import app.platform.ValidatedData
import masking.Masker
import pm.tech.core.sdui.config.block.FieldConfig

/**
 * Vytváří InputField pro různé varianty vstupních polí.
 */
internal class InputFieldFactory(
    private val amountDependencies: CurrencyFormatConfig,
    private val amountParser: AmountParser,
    private val amountFormatter: CurrencyFormatter,
) : InputFieldAdapter {

    /**
     * Always returns a Mask tagged Amount; the input type still comes from the config, so the
     * filter follows whatever type it names.
     */
    override fun createAmountField(
        config: FieldConfig.Default,
        validatedData: ValidatedData,
        inputState: FieldEditState,
        leadingIcon: Int?,
        trailingIcon: Int?,
    ): InputField {
        // Read once here and captured by the provider lambda below, so later calls to it reuse
        // this separator.
        val decimalSeparator = amountDependencies.decimalSeparator
        val inputType = InputTypeMapper.toInputType(config.inputType)
        val inputFilter = inputType.toInputFilter(decimalSeparator)
        // The currency symbol goes on the side given by symbolPosition, padded by one space toward
        // the number. With symbol "€" and START the prefix is "€ " and the suffix null; with END
        // the prefix is null and the suffix " €". There is no else branch, so any new symbol
        // position must be handled here.
        val (prefix, suffix) = when (amountDependencies.symbolPosition) {
            CurrencySymbolPosition.START -> "${amountDependencies.currencySymbol} " to null
            CurrencySymbolPosition.END -> null to " ${amountDependencies.currencySymbol}"
        }

        // The provider ignores both of its arguments and builds a new AmountVisualTransformation
        // on each call. Inside this lambda, this is the factory, which lets the companion function
        // read the factory's private dependencies.
        val maskDecoration = InputDecoration.ReplaceInputMaskDecoration(
            prefix = prefix,
            suffix = suffix,
            visualTransformationProvider = { _, _ ->
                createAmountFilter(
                    decimalSeparator = decimalSeparator,
                    factory = this,
                )
            },
        )

        return InputField.Mask(
            state = inputState,
            validatedData = validatedData,
            commonDecoration = CommonDecoration(
                labelText = config.label,
                trailingIcon = trailingIcon,
                emptySupportText = config.statesLocalization.emptyText,
                errorSupportText = config.statesLocalization.errorText,
                successSupportText = config.statesLocalization.successText,
            ),
            inputType = inputType,
            inputFilter = inputFilter,
            maskDecoration = maskDecoration,
            fieldType = InputField.FieldType.Amount,
        )
    }

    /**
     * Tags the result Phone regardless of the configured input type.
     */
    override fun createMaskedField(
        config: FieldConfig.Masked,
        validatedData: ValidatedData,
        inputState: FieldEditState,
    ): InputField.Mask {
        val inputType = InputTypeMapper.toInputType(config.inputType)
        val inputFilter = inputType.toInputFilter(
            amountDependencies.decimalSeparator,
        )
        // acceptedChars is every mask character except the first placeholder character. For
        // example, mask "+7 (___)" with placeholder "_" gives {'+', '7', ' ', '(', ')'}. If the
        // placeholder has no characters, firstOrNull is null and the whole mask is kept.
        return InputField.Mask(
            state = inputState,
            validatedData = validatedData,
            commonDecoration = CommonDecoration(
                labelText = config.label,
                emptySupportText = config.statesLocalization.emptyText,
                errorSupportText = config.statesLocalization.errorText,
                successSupportText = config.statesLocalization.successText,
            ),
            inputType = inputType,
            inputFilter = inputFilter,
            maskDecoration = InputDecoration.InputMergeWithMaskDecoration(
                maskDecoration = config.maskConfig.mask,
                acceptedChars = config.maskConfig.mask
                    .filterNot { config.maskConfig.placeholder.firstOrNull() == it }
                    .toSet(),
                maskDecorationChar = config.maskConfig.decoration,
                maskDecorationChar2 = null,
                modifyMask = config.maskConfig.modifyMask,
            ),
            fieldType = InputField.FieldType.Phone,
        )
    }

    /**
     * Type and filter are computed before the branch, so both variants share them.
     */
    override fun createField(
        config: FieldConfig,
        validatedData: ValidatedData,
        inputState: FieldEditState,
        leadingIcon: Int?,
        trailingIcon: Int?,
    ): InputField {
        val inputType = InputTypeMapper.toInputType(config.inputType)
        val inputFilter = inputType.toInputFilter(amountDependencies.decimalSeparator)
        // The Default branch keeps an unlimited length and the Regular type. The Masked branch
        // builds the same decoration as createMaskedField but tags the field Regular instead of
        // Phone.
        return when (config) {
            is FieldConfig.Default -> InputField.Default(
                state = inputState,
                validatedData = validatedData,
                commonDecoration = CommonDecoration(
                    labelText = config.label,
                    leadingIcon = leadingIcon,
                    trailingIcon = trailingIcon,
                    emptySupportText = config.statesLocalization.emptyText,
                    errorSupportText = config.statesLocalization.errorText,
                    successSupportText = config.statesLocalization.successText,
                ),
                inputType = inputType,
                inputFilter = inputFilter,
            )

            is FieldConfig.Masked ->
                InputField.Mask(
                    state = inputState,
                    validatedData = validatedData,
                    commonDecoration = CommonDecoration(
                        labelText = config.label,
                        emptySupportText = config.statesLocalization.emptyText,
                        errorSupportText = config.statesLocalization.errorText,
                        successSupportText = config.statesLocalization.successText,
                    ),
                    inputType = inputType,
                    inputFilter = inputFilter,
                    maskDecoration = InputDecoration.InputMergeWithMaskDecoration(
                        maskDecoration = config.maskConfig.mask,
                        acceptedChars = config.maskConfig.mask
                            .filterNot { config.maskConfig.placeholder.firstOrNull() == it }
                            .toSet(),
                        maskDecorationChar = config.maskConfig.decoration,
                        maskDecorationChar2 = null,
                        modifyMask = config.maskConfig.modifyMask,
                    ),
                    fieldType = InputField.FieldType.Regular,
                )
        }
    }

    /**
     * The config's input type is not used; the type is always Password, which maps to the
     * allow-all filter.
     */
    override fun createPasswordField(
        config: FieldConfig,
        validatedData: ValidatedData,
        inputState: FieldEditState,
    ): InputField.Mask {
        val inputType = InputType.Password
        val inputFilter = inputType.toInputFilter(amountDependencies.decimalSeparator)
        // Each typed character is displayed as '•', while showLastChar is set so the most recent
        // one can be shown as typed.
        return InputField.Mask(
            state = inputState,
            validatedData = validatedData,
            commonDecoration = CommonDecoration(
                labelText = config.label,
                emptySupportText = config.statesLocalization.emptyText,
                errorSupportText = config.statesLocalization.errorText,
                successSupportText = config.statesLocalization.successText,
            ),
            inputType = inputType,
            inputFilter = inputFilter,
            maskDecoration = InputDecoration.ReplaceInputMaskDecoration(
                maskDecorationChar = '•',
                prefix = null,
                suffix = null,
                showLastChar = true,
            ),
            fieldType = InputField.FieldType.Password,
        )
    }

    private companion object {
        /**
         * The companion cannot see a factory instance on its own, so the factory is passed in
         * explicitly. As a member of the same class, the companion may read the factory's private
         * fields.
         */
        private fun createAmountFilter(
            decimalSeparator: DecimalSeparator,
            factory: InputFieldFactory,
        ): Masker = AmountVisualTransformation(
            decimalSeparator = decimalSeparator,
            thousandSeparator = factory.amountDependencies.groupingSeparator,
            amountFormatter = factory.amountFormatter,
            amountParser = factory.amountParser,
        )
    }
}
