/*
 * Draws a Compose text input with a bordered decoration box, an optional label, leading and
 * trailing icons, and supporting text and hint rows below it. The caller owns the text, while the
 * cursor and IME composition stay in internal state. Emptiness of the value and label, focus and
 * access mode are combined into a FieldState. That state then drives the text style, the visual
 * transformation, the colors, and the constraint set used to place the decoration's children.
 * Those children are tagged with the layout ids "label", "leadingIcon", "input" and
 * "trailingIcon", which the provided constraint set uses to position them.
 */
package app.ui.inputfield

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.ui.ext.testTag
import fieldstate.AccessMode
import fieldstate.FieldState
import fieldstate.resolveColor
import inputlayout.ConstraintSetProvider
import inputmodel.InputFieldColors
import inputmodel.InputFieldDecoration
import kotlinx.collections.immutable.ImmutableList
import app.theme3.AppTheme

/**
 * Public entry point for a controlled text field. The value parameter is the only source of the
 * displayed text. onValueChanged fires only when an edit changes the text, never for cursor moves
 * alone. The selection argument is read only on first composition, because the remember below has
 * no key.
 */
@Composable
fun InputFieldBountyInternal(
    modifier: Modifier = Modifier,
    value: String,
    selection: TextRange = TextRange.Zero,
    onValueChanged: (String) -> Unit,
    accessMode: AccessMode = AccessMode.Editable,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = true,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    visualTransformation: @Composable (FieldState) -> VisualTransformation,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onFocusChange: (Boolean) -> Unit = {},
    testTag: String? = null,
    colors: InputFieldColors,
    inputStyle: (FieldState) -> TextStyle,
    decoration: InputFieldDecoration = InputFieldDecoration(),
    constraintSetProvider: ConstraintSetProvider,
    onLeadingIconClick: (() -> Unit)? = null,
    onTrailingIconClick: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
) {
    // Holds the full editing state (text, selection, composition) across recompositions, so cursor
    // position and IME composition survive while the caller keeps supplying plain strings.
    var textFieldValueState by remember { mutableStateOf(TextFieldValue(text = value, selection = selection)) }
    // The caller's text always wins. If the caller rejects an edit by not updating value, the old
    // text is shown again. For example, typing "a" into "12" calls onValueChanged("12a"), and a
    // caller that keeps "12" leaves "12" on screen.
    val textFieldValue = textFieldValueState.copy(text = value)
    // Keep selection and composition from the internal state while the text comes from the caller.
    SideEffect {
        // TextFieldValue clamps selection and composition to the new text length, so the copy
        // differs here only after the caller's text got shorter. For example, a cursor at 5 with
        // value cut to "abc" becomes 3, and that clamped range is stored. The comparison keeps the
        // write from happening on every composition.
        if (textFieldValue.selection != textFieldValueState.selection ||
            textFieldValue.composition != textFieldValueState.composition
        ) {
            textFieldValueState = textFieldValue
        }
    }
    // Keyed on value, so it resets to the caller's latest text whenever that changes. The change
    // check in onValueChange therefore compares against what the caller last accepted.
    var lastTextValue by remember(value) { mutableStateOf(value) }
    var isFocused by remember { mutableStateOf(false) }
    // A null label and a label with empty text both count as empty.
    var isLabelEmpty by remember { mutableStateOf(decoration.label?.text?.isEmpty() ?: true) }
    var isValueEmpty by remember { mutableStateOf(value.isEmpty()) }
    // Built once from the initial flags and afterwards replaced only by the effect at 113. Because
    // the flags themselves are updated in effects that run after composition, fieldState can lag
    // the inputs by a composition or two.
    var fieldState by remember { mutableStateOf(FieldState(isValueEmpty, isLabelEmpty, isFocused, accessMode)) }

    // Writes only when emptiness flips. Going from "a" to "ab" changes nothing here, while going
    // from "a" to "" sets the flag and restarts the effect at 113.
    LaunchedEffect(value) {
        if (value.isEmpty() != isValueEmpty) {
            isValueEmpty = value.isEmpty()
        }
    }
    // Restarts when the label object changes and mirrors the emptiness rule used at 98.
    LaunchedEffect(decoration.label) {
        val labelEmpty = decoration.label?.text?.isEmpty() ?: true
        if (labelEmpty != isLabelEmpty) {
            isLabelEmpty = labelEmpty
        }
    }
    // Rebuilds the combined state whenever any input flag or the access mode changes. It assigns
    // only when the new state is not equal to the current one, avoiding a needless recomposition.
    LaunchedEffect(isValueEmpty, isLabelEmpty, isFocused, accessMode) {
        val newState = FieldState(isValueEmpty, isLabelEmpty, isFocused, accessMode)
        if (newState != fieldState) {
            fieldState = newState
        }
    }

    // Selection handle and highlight colors come from the field's color set and reach
    // BasicTextField only through the composition local provided just below.
    val selectionColors = TextSelectionColors(
        handleColor = colors.selectionHandle,
        backgroundColor = colors.selectionBackground,
    )
    CompositionLocalProvider(LocalTextSelectionColors provides selectionColors) {
        Column(modifier = modifier) {
            // onValueChange always stores the new selection and composition. It calls
            // onValueChanged only if the text differs from lastTextValue, so moving the cursor
            // inside "abc" updates state without notifying the caller.
            BasicTextField(
                value = textFieldValue,
                onValueChange = { newTextFieldValueState ->
                    textFieldValueState = newTextFieldValueState
                    val stringUnchanged = lastTextValue == newTextFieldValueState.text
                    lastTextValue = newTextFieldValueState.text
                    if (!stringUnchanged) {
                        onValueChanged(newTextFieldValueState.text)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocusChanged {
                        // onFocusChange is reported only on real transitions, not on every focus
                        // event. The new flag reaches fieldState through the effect at 113.
                        val focused = it.isFocused
                        if (focused != isFocused) {
                            isFocused = focused
                            onFocusChange(isFocused)
                        }
                    }
                    .testTag(testTag),
                enabled = when (accessMode) {
                    // Both ReadOnly and Disabled make the text field not enabled. ReadOnly
                    // additionally sets readOnly, so the three modes map to (enabled, editable),
                    // (not enabled, read only) and (not enabled, not read only).
                    AccessMode.Editable -> true
                    AccessMode.ReadOnly, AccessMode.Disabled -> false
                },
                readOnly = when (accessMode) {
                    AccessMode.Editable, AccessMode.Disabled -> false
                    AccessMode.ReadOnly -> true
                },
                textStyle = inputStyle(fieldState),
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                singleLine = singleLine,
                maxLines = maxLines,
                minLines = minLines,
                visualTransformation = visualTransformation(fieldState),
                onTextLayout = onTextLayout,
                interactionSource = interactionSource,
                cursorBrush = SolidColor(colors.cursor),
                decorationBox = { innerTextField ->
                    DecorationBox(
                        colors = colors,
                        decoration = decoration,
                        state = fieldState,
                        onLeadingIconClick = onLeadingIconClick,
                        onTrailingIconClick = onTrailingIconClick,
                        onClick = onClick,
                        constraintSetProvider = constraintSetProvider,
                        testTag = testTag,
                        innerTextField = innerTextField,
                    )
                },
            )
            // Supporting text and hints sit below the box with the same top padding. Each draws
            // nothing when its data is null or, for hints, empty.
            SupportingText(
                modifier = Modifier.padding(top = AppTheme.dimens.contentVertical),
                supportingText = decoration.supportingText,
                colors = colors,
                testTag = testTag,
            )
            Hints(
                modifier = Modifier.padding(top = AppTheme.dimens.contentVertical),
                state = fieldState,
                hints = decoration.hints,
                colors = colors,
                testTag = testTag,
            )
        }
    }
}

/**
 * Draws the frame around BasicTextField's inner field. It resolves border and background colors
 * for the current state and places the label, the icons and the input inside a ConstraintLayout
 * whose constraints come from the provider for that state.
 */
@Composable
private fun DecorationBox(
    modifier: Modifier = Modifier,
    colors: InputFieldColors,
    decoration: InputFieldDecoration,
    state: FieldState,
    onLeadingIconClick: (() -> Unit)?,
    onTrailingIconClick: (() -> Unit)?,
    onClick: (() -> Unit)?,
    constraintSetProvider: ConstraintSetProvider,
    testTag: String?,
    innerTextField: @Composable () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.sectionGap),
    ) {
        // Error supporting text overrides focus and disabled styling of the border. The target
        // color is animated, so border changes fade instead of jumping.
        val borderColor by animateColorAsState(
            targetValue = if (decoration.supportingText is InputFieldDecoration.SupportingText.Error) {
                state.resolveColor(colors.borderError)
            } else {
                state.resolveColor(colors.border, colors.borderFocused, colors.borderDisabled)
            }
        )
        // Only a disabled variant is supplied for the background, so the other states resolve from
        // colors.background.
        val backgroundColor = state.resolveColor(colors.background, disabled = colors.backgroundDisabled)
        val shape = RoundedCornerShape(AppTheme.radius.input)
        // Border, background and clip share one rounded shape, and the box is at least 48.dp tall
        // whatever its content.
        var boxModifier = Modifier
            .defaultMinSize(minHeight = 48.dp)
            .fillMaxWidth()
            .border(AppTheme.dimens.borderWidth, borderColor, shape)
            .background(backgroundColor, shape)
            .clip(shape)
        // A read-only field reacts to clicks on the whole box.
        if (onClick != null && state.accessMode == AccessMode.ReadOnly) {
            // In Editable and Disabled modes onClick is ignored. The clickable is added before the
            // padding, so the whole bordered box, padding included, receives the click.
            boxModifier = boxModifier.clickable { onClick() }
        }
        // Padding comes after border, background and clickable, so the content is inset inside the
        // border rather than pushing the border outward.
        val contentModifier = boxModifier
            .padding(vertical = AppTheme.dimens.contentVertical)
            .padding(horizontal = AppTheme.dimens.contentHorizontal)
        // A new constraint set is requested on each state change. ConstraintLayout animates
        // between consecutive sets over 150 ms with linear easing, for example when a label moves
        // as focus or emptiness changes.
        val constraintSet = constraintSetProvider.provide(state)
        ConstraintLayout(
            constraintSet = constraintSet,
            modifier = contentModifier,
            animateChangesSpec = tween<Float>(durationMillis = 150, easing = LinearEasing),
        ) {
            LabelText(
                modifier = Modifier.layoutId("label"),
                label = decoration.label,
                color = state.resolveColor(colors.label),
                accentColor = state.resolveColor(colors.labelAccent),
                testTag = testTag?.let { "${it}_label_text" },
            )
            ActionIco(
                modifier = Modifier
                    .layoutId("leadingIcon")
                    .padding(end = AppTheme.dimens.contentHorizontal),
                tint = state.resolveColor(colors.leadingIcon, disabled = colors.leadingIconDisabled),
                icon = decoration.leadingIcon,
                testTag = testTag?.let { "${it}_leading_icon" },
                onClick = onLeadingIconClick,
            )
            Box(
                modifier = Modifier
                    .layoutId("input")
                    .let {
                        // Leave room for the trailing icon.
                        if (decoration.trailingIcon != null) {
                            // The extra 24.dp equals the icon size set in ActionIco, and
                            // contentHorizontal equals the trailing icon's start padding, so text
                            // stops where the icon area begins.
                            it.padding(end = AppTheme.dimens.contentHorizontal + 24.dp)
                        } else {
                            it
                        }
                    }
            ) {
                innerTextField()
            }
            ActionIco(
                modifier = Modifier
                    .layoutId("trailingIcon")
                    .padding(start = AppTheme.dimens.contentHorizontal),
                tint = state.resolveColor(colors.trailingIcon, disabled = colors.trailingIconDisabled),
                icon = decoration.trailingIcon,
                testTag = testTag?.let { "${it}_trailing_icon" },
                onClick = onTrailingIconClick,
            )
        }
    }
}

/**
 * Draws nothing for a null label or empty text. An Accent label uses the accent color, and a
 * Default label uses the normal label color.
 */
@Composable
private fun LabelText(
    modifier: Modifier = Modifier,
    label: InputFieldDecoration.Label?,
    color: Color,
    accentColor: Color,
    testTag: String?,
) {
    if (label == null || label.text.isEmpty()) return
    Box(modifier = modifier) {
        Text(
            text = label.text,
            modifier = Modifier.testTag(testTag),
            color = when (label) {
                is InputFieldDecoration.Label.Default -> color
                is InputFieldDecoration.Label.Accent -> accentColor
            },
            style = AppTheme.typography.caption,
        )
    }
}

/**
 * The icon is a drawable resource id passed to painterResource. Null means nothing is drawn, so
 * the ConstraintLayout slot stays empty. The icon is fixed at 24.dp and is clickable only when a
 * handler is given, with an unbounded ripple and its own interaction source.
 */
@Composable
private fun ActionIco(
    modifier: Modifier = Modifier,
    tint: Color,
    icon: Int?,
    testTag: String?,
    onClick: (() -> Unit)?,
) {
    if (icon == null) return
    var iconModifier = modifier
        .testTag(testTag)
        .size(24.dp)
    if (onClick != null) {
        iconModifier = iconModifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = ripple(bounded = false),
            onClick = onClick,
        )
    }
    Icon(
        painter = painterResource(icon),
        contentDescription = "",
        modifier = iconModifier,
        tint = tint,
    )
}

/**
 * Renders one line of help text below the field. Only Warning adds a leading icon. The text color
 * follows the variant: Default, Warning or Error.
 */
@Composable
private fun SupportingText(
    modifier: Modifier = Modifier,
    supportingText: InputFieldDecoration.SupportingText?,
    colors: InputFieldColors,
    testTag: String?,
) {
    if (supportingText == null) return
    val text = supportingText.text
    // Default and Error map to a null pair, which skips the icon at 355 and selects the wider
    // start padding at 365.
    val (icon, iconTint) = when (supportingText) {
        is InputFieldDecoration.SupportingText.Warning -> AppTheme.icons.warning to colors.supportingWarningIcon
        is InputFieldDecoration.SupportingText.Default,
        is InputFieldDecoration.SupportingText.Error -> null to null
    }
    val textColor = when (supportingText) {
        is InputFieldDecoration.SupportingText.Default -> colors.supportingDefault
        is InputFieldDecoration.SupportingText.Warning -> colors.supportingWarning
        is InputFieldDecoration.SupportingText.Error -> colors.supportingError
    }
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null && iconTint != null) {
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp)
                    .testTag(testTag?.let { "${it}_supporting_icon" }),
                tint = iconTint,
            )
        }
        // Without an icon, the text is inset by contentHorizontal to line up with the field
        // content. With the warning icon, it sits iconTextGap to the icon's right.
        val startPadding = if (icon == null) {
            AppTheme.dimens.contentHorizontal
        } else {
            AppTheme.dimens.iconTextGap
        }
        Text(
            text = text,
            modifier = Modifier
                .testTag(testTag?.let { "${it}_supporting_text" })
                .padding(start = startPadding),
            color = textColor,
            style = AppTheme.typography.caption,
        )
    }
}

/**
 * Renders each hint as an icon plus text row, stacked iconTextGap apart. Warning and Info each
 * choose their own icon, icon tint and text color. The rows carry index-suffixed test tags, for
 * example testTag "amount" yields "amount_hint_view_0", "amount_hint_icon_0" and
 * "amount_hint_text_0" for the first hint.
 */
@Composable
private fun Hints(
    modifier: Modifier = Modifier,
    state: FieldState,
    hints: ImmutableList<InputFieldDecoration.Hint>?,
    colors: InputFieldColors,
    testTag: String?,
) {
    // A null list and an empty list both produce no column and therefore no top padding gap.
    if (hints.isNullOrEmpty()) return
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.iconTextGap),
    ) {
        hints.forEachIndexed { index, hint ->
            Row(
                modifier = Modifier.testTag(testTag?.let { "${it}_hint_view_$index" }),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val text = hint.text
                val (icon, iconTint, textColor) = when (hint) {
                    is InputFieldDecoration.Hint.Warning ->
                        Triple(AppTheme.icons.warning, colors.hintWarningIcon, colors.hintWarningText)

                    is InputFieldDecoration.Hint.Info ->
                        Triple(AppTheme.icons.info, colors.hintInfoIcon, colors.hintInfoText)
                }
                Icon(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(16.dp)
                        .testTag(testTag?.let { "${it}_hint_icon_$index" }),
                    tint = iconTint,
                )
                Text(
                    text = text,
                    modifier = Modifier
                        .testTag(testTag?.let { "${it}_hint_text_$index" })
                        .padding(start = AppTheme.dimens.iconTextGap),
                    color = textColor,
                    style = AppTheme.typography.caption,
                )
            }
        }
    }
}
