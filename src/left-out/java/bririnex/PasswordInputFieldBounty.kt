/*
 * Wraps InputFieldBountyNew as a password field whose masking is switched by its trailing icon.
 * One remembered Boolean drives the result: it sets isHidden on the field's mask decoration, picks
 * the trailing icon from decorationColors, and picks the suffix of the label built from
 * supportText. Tapping the trailing icon flips that Boolean, which changes a remember key and
 * rebuilds the derived InputField on the next recomposition. The private MutableState extensions
 * at the end only read and write these two states.
 */
package bririnex

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.VisualTransformation
import app.cache.inputfield.InputFieldBountyNew
import app.input.field.InputDecoration
import app.input.field.InputField
import app.input.style.InputTextStyle
import app.theme3.AppTheme
import decoration.HintsTextShowStrategy
import decoration.LabelTextShowStrategy
import decoration.SupportTextShowStrategy
import decoration.TextDecorationShowStrategy
import inputstyle.GamesPreviewFeature
import inputstyle.LeagueEventsFeature
import inputstyle.PasswordDecoration
import inputstyle.PasswordDecorationDefaults
import textformat.mutateCommonDecoration
import textformat.mutateMaskDecoration
import textstyles.inputTextStyle

@Composable
fun PasswordInputFieldBounty(
    modifier: Modifier = Modifier,
    onValueChanged: (String) -> Unit,
    description: InputField.MaskedInputField,
    colors: LeagueEventsFeature = GamesPreviewFeature.colors(),
    decorationColors: PasswordDecoration = PasswordDecorationDefaults.decoration(),
    textColor: Color = Color.Unspecified,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    imeAction: ImeAction = ImeAction.Default,
    singleLine: Boolean = true,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onFocusChanged: (Boolean) -> Unit = {},
    textStyle: InputTextStyle = InputTextStyle.Themed(
        AppTheme.colors,
        inputTextStyle(AppTheme.typography.body.style),
        inputTextStyle(AppTheme.typography.caption.style),
    ),
    labelShowStrategy: LabelTextShowStrategy = LabelTextShowStrategy.Default,
    decorationShowStrategy: TextDecorationShowStrategy = TextDecorationShowStrategy.Always,
    supportText: String? = null,
    onClick: (() -> Unit)? = null,
    onClearClick: (() -> Unit)? = null,
    supportContent: @Composable (String) -> Unit = {},
) {
    // true while the password is masked
    val isPasswordVisible = remember {
        // Starts as true, so on first composition the text is masked and the trailing icon is
        // decorationColors.hidden.
        mutableStateOf(value = true)
    }

    // Keyed on description and the current Boolean, so the derived field is rebuilt whenever
    // either one changes. A new description from the caller replaces the derived field, while the
    // visibility choice survives because its own state is remembered without keys.
    val state = remember(description, isPasswordVisible.isPasswordVisible()) {
        mutableStateOf<InputField>(
            value = description
                .mutateMaskDecoration {
                    // Both decoration variants get the same isHidden value, so masking follows the
                    // toggle whichever mask kind description carries.
                    when (this) {
                        is InputDecoration.Regular -> copy(isHidden = isPasswordVisible.isPasswordVisible())
                        is InputDecoration.CharMask -> copy(isHidden = isPasswordVisible.isPasswordVisible())
                    }
                }
                .mutateCommonDecoration {
                    // Example: while the value is true (masked) the icon is
                    // decorationColors.hidden; after one tap the value is false and the icon
                    // becomes decorationColors.shown.
                    copy(
                        trailingIcon = if (!isPasswordVisible.isPasswordVisible()) {
                            decorationColors.shown
                        } else {
                            decorationColors.hidden
                        }
                    )
                }
        )
    }

    // Remembered without keys, so the same lambda instance is passed on every recomposition. It
    // captures the state object rather than its value, so it always flips whatever the current
    // value is.
    val togglePasswordVisibility: () -> Unit = remember {
        { isPasswordVisible.toggleVisibility() }
    }

    // Hints and support text are always switched off, and supportText is passed as the label
    // instead. Example: supportText "pin" gives the label "pin_hidden" while masked and
    // "pin_visible" after a tap, and a null supportText gives a null label.
    InputFieldBountyNew(
        modifier = modifier,
        onValueChanged = onValueChanged,
        description = state.getFieldState(),
        colors = colors,
        textColor = textColor,
        keyboardOptions = keyboardOptions,
        imeAction = imeAction,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        visualTransformation = visualTransformation,
        onTextLayout = onTextLayout,
        interactionSource = interactionSource,
        onFocusChanged = onFocusChanged,
        textStyle = textStyle,
        labelShowStrategy = labelShowStrategy,
        hintShowStrategy = HintsTextShowStrategy.Never,
        supportShowStrategy = SupportTextShowStrategy.Never,
        decorationShowStrategy = decorationShowStrategy,
        label = supportText?.let { if (isPasswordVisible.isPasswordVisible()) "${it}_hidden" else "${it}_visible" },
        onClick = onClick,
        onTrailingIconClick = togglePasswordVisibility,
        onClearClick = onClearClick,
        supportContent = supportContent,
    )
}

/**
 * Reading value during composition subscribes the caller, so a rebuilt field is picked up on the
 * next recomposition.
 */
private fun MutableState<InputField>.getFieldState(): InputField {
    return this.value
}

private fun MutableState<Boolean>.toggleVisibility() {
    // Reads the value and then writes its negation, so two taps bring the field back to its
    // starting masked state.
    this.isPasswordVisible(!this.isPasswordVisible())
}

private fun MutableState<Boolean>.isPasswordVisible(): Boolean {
    return this.value
}

private fun MutableState<Boolean>.isPasswordVisible(isVisibleNew: Boolean) {
    this.value = isVisibleNew
}
