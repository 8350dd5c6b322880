/*
 * Renders a text field driven by an InputField description. It turns the description's edit state
 * and input type into an access mode and keyboard options, asks the label, support and hint
 * strategies what text to show, and passes it all to updateInputField. Typed text goes through the
 * description's filter, length limit and validation before onValueChanged receives it, so the
 * caller owns the value and returns it through description. A remembered focus flag is shared by
 * the strategies, the mask transformation and the focus callback. Helpers pick caption1-based
 * styles per field type and choose which mask decoration to show.
 */
package app.cache.inputfield

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.unit.sp
import app.theme3.AppTheme
import app.compose.ConstraintSetStrategy
import app.theme3.Typography
import app.input.field.FieldEditState
import app.input.field.InputDecoration
import app.input.field.InputField
import app.input.field.InputType
import app.ui.inputfield.updateInputField
import decoration.HintsTextShowStrategy
import decoration.LabelTextShowStrategy
import decoration.SupportTextShowStrategy
import decoration.TextDecorationShowStrategy
import fieldstate.AccessMode
import fieldstate.FieldState
import fieldstate.resolveColor
import uikit.InputFieldColors
import uikit.InputFieldDecoration
import uikit.InputFieldDefaults

/**
 * The shown text always comes from description.validatedData.value, so an edit appears only after
 * the caller updates description from onValueChanged. maxLines defaults to 1 when singleLine is
 * true and to Int.MAX_VALUE otherwise.
 */
@Composable
public fun InputFieldBountyNew(
    modifier: Modifier = Modifier,
    onValueChanged: (String) -> Unit,
    description: InputField,
    colors: InputFieldColors = InputFieldDefaults.colors(),
    selection: TextRange = TextRange.Zero,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    imeAction: ImeAction = ImeAction.Default,
    singleLine: Boolean = true,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onFocusChanged: (Boolean) -> Unit = {},
    constraintSetStrategy: ConstraintSetStrategy = ConstraintSetStrategy.Default(
        AppTheme.indents,
        AppTheme.typography.caption1.fontSize,
        AppTheme.typography.body.fontSize,
    ),
    labelTextStrategy: LabelTextShowStrategy = LabelTextShowStrategy.Default,
    supportTextStrategy: SupportTextShowStrategy = SupportTextShowStrategy.AtLeastOneFocusing,
    hintsTextStrategy: HintsTextShowStrategy = HintsTextShowStrategy.Always,
    textDecorationStrategy: TextDecorationShowStrategy = TextDecorationShowStrategy.Always,
    label: String? = null,
    onLeadingIconClick: (() -> Unit)? = null,
    onTrailingIconClick: (() -> Unit)? = null,
    onActionIconClick: (() -> Unit)? = null,
    decorationBox: @Composable (@Composable () -> Unit) -> Unit = { it() },
) {
    // Only the focus callback below writes this flag; the strategies and MaskVisualTransformation
    // only read it, and reading it during composition recomposes them when focus changes.
    val isFocused = remember { mutableStateOf(false) }

    // With the default decorationBox the content is just invoked; a custom one can wrap it, but it
    // must call the lambda or no field is rendered.
    decorationBox {
        // Re-read on every recomposition; yields null for fields that are not MaskedInputField.
        val maskState = rememberMaskState(description)

        // Resolved before the decoration because the label strategy takes this support text as one
        // of its inputs.
        val supportText = supportTextStrategy.resolve(
            description,
            isFocused.value,
            !description.validatedData.validation.isValid,
            description.validatedData.value.isEmpty(),
        )
        val typography = AppTheme.typography
        val value = description.validatedData.value

        // Exhaustive when, so a new FieldEditState fails to compile here until it is mapped.
        val accessMode = when (description.state) {
            FieldEditState.Editable -> AccessMode.Editable
            FieldEditState.ReadOnly -> AccessMode.ReadOnly
            FieldEditState.Disabled -> AccessMode.Disabled
        }

        // Only keyboardType and imeAction differ from KeyboardOptions.Default.
        val resolvedKeyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = when (description.inputType) {
                InputType.Text -> KeyboardType.Text
                InputType.Ascii -> KeyboardType.Ascii
                InputType.Number -> KeyboardType.Number
                InputType.Phone -> KeyboardType.Phone
                InputType.Email -> KeyboardType.Email
                InputType.Password -> KeyboardType.Password
                InputType.NumberPassword -> KeyboardType.NumberPassword
                InputType.Decimal -> KeyboardType.Decimal
            },
            imeAction = imeAction,
        )

        // Arguments go in the order label, leading icon, trailing icon, support text, hints. A
        // missing mask counts as not visible because null == true is false. The hints strategy
        // gets both the invalid flag and the valid flag.
        val fieldDecoration = InputFieldDecoration(
            labelTextStrategy.resolve(
                description,
                supportText,
                maskState.value?.isVisible == true,
                isFocused.value,
                !description.validatedData.validation.isValid,
                description.validatedData.value.isEmpty(),
            ),
            description.icons?.leading,
            description.icons?.trailing,
            supportText,
            hintsTextStrategy.resolve(
                description,
                isFocused.value,
                !description.validatedData.validation.isValid,
                description.validatedData.value.isEmpty(),
                description.validatedData.validation.isValid,
            ),
        )
        // Built again on every recomposition of the content.
        val constraintSet = constraintSetStrategy.createConstraintSet()

        updateInputField(
            modifier,
            value,
            selection,
            { newValue: String ->
                // Keeps only allowed characters and reports the result only if it changed,
                // fits the length limit and passes validation.
                val filtered = buildString {
                    // Filtering is per character; for example, with a digits-only filter, "12a3"
                    // becomes "123".
                    newValue.forEach { target ->
                        if (description.inputFilter.isAllowed(target)) append(target)
                    }
                }

                // Worked case: maxInputLength 4, current value "123"; typing "12345" filters to
                // length 5 and is dropped, so the field keeps "123". Typing only disallowed
                // characters filters back to the current value and is not reported either.
                if (filtered != description.validatedData.value
                    && filtered.length <= description.maxInputLength
                    && description.inputFilter.validate(filtered)
                ) {
                    onValueChanged(filtered)
                }
            },
            accessMode,
            resolvedKeyboardOptions,
            keyboardActions,
            singleLine,
            maxLines,
            minLines,
            MaskVisualTransformation(
                description,
                visualTransformation,
                textDecorationStrategy,
                isFocused,
                maskState,
                typography,
                colors,
            ),
            onTextLayout,
            interactionSource,
            { focused: Boolean ->
                isFocused.value = focused
                // The local flag is updated before the caller is told, so strategies see the new
                // focus on the next recomposition.
                onFocusChanged(focused)
            },
            label,
            colors,
            { inputPhase: FieldState ->
                createTextFieldStyle(typography, description.fieldType, inputPhase, colors)
            },
            fieldDecoration,
            constraintSet,
            onLeadingIconClick,
            onTrailingIconClick,
            onActionIconClick,
        )
    }
}

/**
 * Every field type starts from caption1 with a color chosen by the input phase between text and
 * focused text; Phone also forces SansSerif. updateInputField supplies the phase through the
 * lambda above.
 */
private fun createTextFieldStyle(
    typography: Typography,
    fieldType: InputField.FieldType,
    state: FieldState,
    colors: InputFieldColors,
): TextStyle = when (fieldType) {
    InputField.FieldType.Password,
    InputField.FieldType.Regular,
    InputField.FieldType.Amount -> typography.caption1.copy(
        color = state.resolveColor(defaultColor = colors.text(), focusedColor = colors.focusedText()),
    )

    InputField.FieldType.Phone -> typography.caption1.copy(
        color = state.resolveColor(defaultColor = colors.text(), focusedColor = colors.focusedText()),
        fontFamily = FontFamily.SansSerif,
    )
}

/**
 * Password labels get the state-resolved color, bold weight, 1sp letter spacing and a 1.2
 * horizontal stretch. The other types use the placeholder color with SansSerif and ignore state.
 */
internal fun createLabelStyle(
    fieldType: InputField.FieldType,
    typography: Typography,
    state: FieldState,
    colors: InputFieldColors,
): TextStyle = when (fieldType) {
    InputField.FieldType.Password -> typography.caption1.copy(
        color = state.resolveColor(defaultColor = colors.text(), focusedColor = colors.focusedText()),
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.Default,
        letterSpacing = 1.sp,
        textGeometricTransform = TextGeometricTransform(scaleX = 1.2f, skewX = 0.0f),
    )

    InputField.FieldType.Phone,
    InputField.FieldType.Regular,
    InputField.FieldType.Amount -> typography.caption1.copy(
        color = colors.placeholder(),
        fontFamily = FontFamily.SansSerif,
    )
}

/**
 * Amount placeholders follow the state-resolved text color, while all other types use the fixed
 * supporting color; both use SansSerif.
 */
internal fun createPlaceholderStyle(
    fieldType: InputField.FieldType,
    typography: Typography,
    state: FieldState,
    colors: InputFieldColors,
): TextStyle = when (fieldType) {
    InputField.FieldType.Password,
    InputField.FieldType.Phone,
    InputField.FieldType.Regular -> typography.caption1.copy(
        color = colors.supporting(),
        fontFamily = FontFamily.SansSerif,
    )

    InputField.FieldType.Amount -> typography.caption1.copy(
        color = state.resolveColor(defaultColor = colors.text(), focusedColor = colors.focusedText()),
        fontFamily = FontFamily.SansSerif,
    )
}

/**
 * Password, Regular and Amount use the fixed error color regardless of state; only Phone switches
 * between text and focused-text color by state.
 */
internal fun createSupportingStyle(
    fieldType: InputField.FieldType,
    typography: Typography,
    state: FieldState,
    colors: InputFieldColors,
): TextStyle = when (fieldType) {
    InputField.FieldType.Password,
    InputField.FieldType.Regular,
    InputField.FieldType.Amount -> typography.caption1.copy(
        color = colors.error(),
        fontFamily = FontFamily.SansSerif,
    )

    InputField.FieldType.Phone -> typography.caption1.copy(
        color = state.resolveColor(defaultColor = colors.text(), focusedColor = colors.focusedText()),
        fontFamily = FontFamily.SansSerif,
    )
}

// Picks the shortest mask that still fits the current value, otherwise the longest one.
@Composable
private fun rememberMaskState(field: InputField): State<InputDecoration?> {
    val validatedValue = field.validatedData.value
    // Non-masked fields give an empty list, so the state below holds null.
    val maskDecorations = (field as? InputField.MaskedInputField)?.maskDecorations.orEmpty()

    // Keyed on the value and the mask list, so a new state object replaces the old one whenever
    // either changes.
    return remember(validatedValue, maskDecorations) {
        // Sorted ascending by maxPriority. Example with masks of 10 and 14: length 5 picks 10,
        // length 11 picks 14, and length 16 fits neither, so the last one, 14, is used.
        val defaultMask = maskDecorations.sortedBy { it.maxPriority() }
        mutableStateOf(
            defaultMask.firstOrNull { validatedValue.length <= it.maxPriority() }
                ?: defaultMask.lastOrNull()
        )
    }
}
