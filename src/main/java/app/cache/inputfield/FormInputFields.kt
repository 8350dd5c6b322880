/*
 * Draws the form's text fields as Material3 outlined text fields driven entirely by an InputField
 * description. Every overload ends in the main InputFieldBountyNew. That function derives the
 * label, support text, error colouring and mask from the description and a locally remembered
 * focus flag, and filters typed text before reporting it. The caller must store the accepted text
 * back into the description for it to appear. PasswordInputField adds a remembered visibility flag
 * that swaps the mask decorations out, and MaskTransformation draws a mask together with its
 * cursor mapping.
 */
package app.cache.inputfield

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import app.input.decoration.Decoration
import app.input.field.FieldEditState
import app.input.field.InputDecoration
import app.input.field.InputField
import app.input.field.InputType
import app.theme3.AppTheme
import decoration.LabelTextShowStrategy
import decoration.SupportTextShowStrategy
import inputdecoration.InputDecoration.SupportText
import inputfield.dimensions.InputFieldDimensions
import kotlinx.collections.immutable.persistentSetOf

/**
 * A form's text field drawn from its [InputField] description: the value and its validation, the
 * label and support text the strategies pick, the mask of a masked field and the edit state.
 * Typed text goes through the field's character filter and length limit before [onValueChange]
 * hears of it; the text shown always comes from the description.
 */
@Composable
internal fun InputFieldBountyNew(
    modifier: Modifier = Modifier,
    validatedData: InputField,
    labelTextShowStrategy: LabelTextShowStrategy = LabelTextShowStrategy.Default,
    supportTextShow: SupportTextShowStrategy = SupportTextShowStrategy.AtLeastOneFocusing,
    dimensions: InputFieldDimensions,
    onValueChange: (String) -> Unit,
    onFocusChange: (Boolean) -> Unit = {},
    testTag: String? = null,
    trailingIcon: Int? = validatedData.commonDecoration?.trailingIcon,
    onTrailingIconClick: (() -> Unit)? = null,
) {
    val description = validatedData
    // Focus is kept here rather than taken from the caller. It feeds the label and support text
    // strategies and starts false.
    var isFocused by remember { mutableStateOf(false) }
    val value = description.validatedData.value
    val isEmpty = value.isEmpty()
    // An empty value never counts as an error. With value "" and an invalid validation, hasError
    // is false, so the support text strategy is told there is no error until something is typed.
    val hasError = !isEmpty && !description.validatedData.validation.isValid
    val inputState = if (isEmpty) Decoration.Input.Empty else Decoration.Input.Filled(value)
    // The label is recomputed on each recomposition from the focus and fill state; a null result
    // draws no label.
    val label = labelTextShowStrategy.invoke(
        description,
        inputState,
        isFocused,
        isEmpty,
        false,
        false,
    )
    // This choice also decides the error colouring at isError below. Only a SupportText.Alert
    // switches the field to its error colours, so hasError alone does not.
    val supportText = supportTextShow(description, isFocused, hasError, isEmpty)
    // Only InputField.Mask descriptions get a mask, and only from their first decoration. An empty
    // set gives null, and the text is drawn as typed.
    val mask = (description as? InputField.Mask)?.maskDecorations?.firstOrNull()
    val colors = AppTheme.colors

    // The value always comes from the description, so the field changes only after the caller
    // stores the accepted text and recomposes with it.
    OutlinedTextField(
        value = value,
        onValueChange = { typed ->
            val filtered = typed.filter(description.inputFilter::accepts)
            if (filtered != value &&
                filtered.length <= description.maxInputLength &&
                description.inputFilter.acceptsText(filtered)
            ) {
                // Typed text first loses every character that accepts rejects. It is forwarded
                // only if it differs from the current value, fits maxInputLength and passes
                // acceptsText as a whole. Too-long input is dropped, not cut: with maxInputLength
                // 4 and value "1234", typing "12345" filters to five characters and nothing is
                // sent. The field keeps showing "1234".
                onValueChange(filtered)
            }
        },
        modifier = modifier
            .defaultMinSize(minHeight = dimensions.minHeight)
            .onFocusChanged { focus ->
                if (focus.isFocused != isFocused) {
                    // Only a real change updates the state and notifies the caller. A repeated
                    // report of the same focus, such as unfocused while already unfocused, is
                    // ignored.
                    isFocused = focus.isFocused
                    onFocusChange(focus.isFocused)
                }
            }
            .let { if (testTag != null) it.testTag(testTag) else it },
        enabled = description.state != FieldEditState.Disabled,
        readOnly = description.state == FieldEditState.ReadOnly,
        textStyle = AppTheme.typography.body.copy(color = colors.textPrimary),
        label = label?.let { { Text(it.text) } },
        trailingIcon = trailingIcon?.let { icon ->
            {
                // Without onTrailingIconClick the icon is still drawn, but the button is disabled
                // and takes no taps.
                IconButton(onClick = { onTrailingIconClick?.invoke() }, enabled = onTrailingIconClick != null) {
                    Icon(painter = painterResource(icon), contentDescription = null)
                }
            }
        },
        supportingText = supportText?.let { text -> { Text(text.text) } },
        isError = supportText is SupportText.Alert,
        visualTransformation = mask?.let { MaskTransformation(it, colors.textSecondary) } ?: VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = description.inputType.toKeyboardType()),
        singleLine = true,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = colors.textPrimary,
            unfocusedTextColor = colors.textPrimary,
            focusedLabelColor = colors.primary,
            unfocusedLabelColor = colors.textSecondary,
            focusedBorderColor = colors.primary,
            unfocusedBorderColor = colors.border,
            errorBorderColor = colors.error,
            errorSupportingTextColor = colors.error,
        ),
    )
}

/**
 * The same field, under the parameter names some views use.
 */
@Composable
internal fun InputFieldBountyNew(
    modifier: Modifier = Modifier,
    valueChange: (String) -> Unit,
    inputField: InputField,
    supportTextShowStrategy: SupportTextShowStrategy = SupportTextShowStrategy.AtLeastOneFocusing,
    tag: String? = null,
) = InputFieldBountyNew(
    modifier = modifier,
    validatedData = inputField,
    supportTextShow = supportTextShowStrategy,
    dimensions = InputFieldDimensions.Default(AppTheme.dimens),
    onValueChange = valueChange,
    testTag = tag,
)

/**
 * The same field, under the parameter names other views use; the cursor follows the text, so
 * [selection] (the end of the text) needs no handling here.
 */
@Composable
internal fun InputFieldBountyNew(
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Unit,
    state: InputField,
    selection: TextRange,
    onFocusChanged: (Boolean) -> Unit = {},
    supportTextShowStrategy: SupportTextShowStrategy = SupportTextShowStrategy.AtLeastOneFocusing,
    testTag: String? = null,
) = InputFieldBountyNew(
    modifier = modifier,
    validatedData = state,
    supportTextShow = supportTextShowStrategy,
    dimensions = InputFieldDimensions.Default(AppTheme.dimens),
    onValueChange = onValueChange,
    onFocusChange = onFocusChanged,
    testTag = testTag,
)

/**
 * The same field, under the parameter names the phone sign-up view uses.
 */
@Composable
internal fun InputFieldBountyNew(
    modifier: Modifier = Modifier,
    value: InputField,
    onValueChange: (String) -> Unit,
    onFocusChanged: (Boolean) -> Unit = {},
    labelTextShowStrategy: LabelTextShowStrategy = LabelTextShowStrategy.Default,
    supportTextShowStrategy: SupportTextShowStrategy = SupportTextShowStrategy.AtLeastOneFocusing,
    testTag: String? = null,
) = InputFieldBountyNew(
    modifier = modifier,
    validatedData = value,
    labelTextShowStrategy = labelTextShowStrategy,
    supportTextShow = supportTextShowStrategy,
    dimensions = InputFieldDimensions.Default(AppTheme.dimens),
    onValueChange = onValueChange,
    onFocusChange = onFocusChanged,
    testTag = testTag,
)

/**
 * The same field, under the parameter names the personal data form uses; with [onClick] it is a
 * click target (a date or a picker field): a tap anywhere on it calls [onClick].
 */
@Composable
internal fun InputFieldBountyNew(
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Unit,
    field: InputField,
    supportTextShowStrategy: SupportTextShowStrategy = SupportTextShowStrategy.AtLeastOneFocusing,
    testTag: String? = null,
    onClick: (() -> Unit)? = null,
    imeAction: ImeAction = ImeAction.Default,
    onClearClick: (() -> Unit)? = null,
) {
    // The field fills the box. When onClick is given, an overlay of the same size is composed
    // after the field, so it lies on top and receives taps anywhere on it.
    Box(modifier) {
        // onClearClick becomes the trailing icon's action. The icon itself is the default one,
        // taken from the field's common decoration.
        InputFieldBountyNew(
            modifier = Modifier.fillMaxWidth(),
            validatedData = field,
            supportTextShow = supportTextShowStrategy,
            dimensions = InputFieldDimensions.Default(AppTheme.dimens),
            onValueChange = onValueChange,
            testTag = testTag,
            onTrailingIconClick = onClearClick,
        )
        // The overlay's click is turned off while the field state is Disabled.
        if (onClick != null) {
            Box(
                Modifier
                    .matchParentSize()
                    .clickable(enabled = field.state != FieldEditState.Disabled, onClick = onClick),
            )
        }
    }
}

/**
 * A password field: its text is masked until the trailing icon shows it; the icon is
 * [visibleIcon] while the text is readable and [hiddenIcon] while it is masked.
 */
@Composable
internal fun PasswordInputField(
    modifier: Modifier = Modifier,
    state: InputField.MaskedInputField,
    visibleIcon: Int,
    hiddenIcon: Int,
    onFocusChange: (Boolean) -> Unit = {},
    onValueChange: (String) -> Unit,
    testTag: String? = null,
) {
    // Starts hidden each time the field enters composition; each tap on the trailing icon flips
    // it.
    var visible by remember { mutableStateOf(false) }
    // Recomputed when either visibility or the incoming state changes, so text typed while visible
    // still arrives without a mask. The copy keeps every property of the state except the mask
    // decorations, which become an empty set.
    val shown = remember(visible, state) {
        if (visible) state.copy(maskDecorations = persistentSetOf()) else state
    }
    // Unlike the other overloads' default, the support text here uses
    // AlwaysWhenSuccessOrAtLeastOneFocusing.
    InputFieldBountyNew(
        modifier = modifier,
        validatedData = shown,
        labelTextShowStrategy = LabelTextShowStrategy.Default,
        supportTextShow = SupportTextShowStrategy.AlwaysWhenSuccessOrAtLeastOneFocusing,
        dimensions = InputFieldDimensions.Default(AppTheme.dimens),
        onValueChange = onValueChange,
        onFocusChange = onFocusChange,
        testTag = testTag,
        trailingIcon = if (visible) visibleIcon else hiddenIcon,
        onTrailingIconClick = { visible = !visible },
    )
}

/**
 * Maps each input type to the keyboard type of the same name. The when has no else branch, so a
 * new InputType entry must be added here for this to compile.
 */
private fun InputType.toKeyboardType(): KeyboardType = when (this) {
    InputType.Text -> KeyboardType.Text
    InputType.Ascii -> KeyboardType.Ascii
    InputType.Number -> KeyboardType.Number
    InputType.Phone -> KeyboardType.Phone
    InputType.Email -> KeyboardType.Email
    InputType.Password -> KeyboardType.Password
    InputType.NumberPassword -> KeyboardType.NumberPassword
    InputType.Decimal -> KeyboardType.Decimal
}

/**
 * Shows the typed text through the decoration's masker: the prefix, the text as the mask places
 * it, the rest of the mask in [maskColor] and the postfix.
 */
private class MaskTransformation(
    private val decoration: InputDecoration,
    private val maskColor: Color,
) : VisualTransformation {

    /**
     * A fresh masker is created from the decoration each time Compose asks for the transformed
     * text.
     */
    override fun filter(text: AnnotatedString): TransformedText {
        val masker = decoration.createDecoration()
        // The result's typed part gets an empty style and the unfilled rest of the mask gets
        // maskColor.
        val resolved = masker.resolveMask(text.text, SpanStyle(), SpanStyle(color = maskColor))
        val prefix = decoration.prefixText.orEmpty()
        // The offsets below depend on this order: prefix, typed part, rest of the mask, postfix.
        val transformed = buildAnnotatedString {
            append(prefix)
            append(resolved.input)
            append(resolved.mask)
            append(decoration.postfixText.orEmpty())
        }
        // The bounds mark where the typed part sits in the transformed text. With a 3-character
        // prefix and a 5-character resolved input, maskStart is 3 and maskEnd is 8.
        val mapping: OffsetMapping = masker.createOffsetMapper(
            original = text,
            transformed = transformed,
            maskStart = prefix.length,
            maskEnd = prefix.length + resolved.input.length,
        )
        return TransformedText(transformed, mapping)
    }
}
