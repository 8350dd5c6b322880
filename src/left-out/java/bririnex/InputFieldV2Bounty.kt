/*
 * Picks one input-field composable based on the input category of the given InputField and
 * forwards the caller's styling, layout, keyboard and callback options to it. Control passes
 * through a single when on description.inputCategory. Amount goes to AmountInputFieldView, and
 * Password goes to PasswordInputFieldBounty when the description is a MaskedInputField. A Password
 * description of any other type, Phone and Regular all go to InputFieldBountyNew. Every branch
 * receives the same modifier, onValueChanged callback and interaction source, so edits and focus
 * from any branch reach the caller the same way.
 */
package bririnex

import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.compose.ConstraintSetStrategy
import app.input.field.InputField
import app.cache.inputfield.InputFieldBountyNew
import app.theme3.AppTheme
import decoration.HintsTextShowStrategy
import decoration.LabelTextShowStrategy
import decoration.SupportTextShowStrategy
import decoration.TextDecorationShowStrategy
import inputstyle.InputFieldBorder
import inputstyle.InputFieldBorderDefaults
import inputstyle.InputFieldColorDefaults
import inputstyle.InputFieldColors

/**
 * Several defaults are derived rather than fixed. maxLines follows singleLine: with singleLine =
 * true and no maxLines it is 1, and with singleLine = false it is Int.MAX_VALUE, while an explicit
 * maxLines overrides both. The default interactionSource is remembered, so one instance survives
 * recomposition at this call site, and a caller who wants to observe presses or focus passes their
 * own. The default constraint strategy is Spaced, built from the theme typography and the small
 * and medium theme dimensions converted to dp through their value.
 */
@Composable
fun InputFieldV2Bounty(
    modifier: Modifier = Modifier,
    onValueChanged: (value: InputField.MaskedInputField) -> Unit,
    description: InputField,
    colors: InputFieldColors = InputFieldColorDefaults.colors(),
    border: InputFieldBorder = InputFieldBorderDefaults.border(),
    textSize: TextRange = TextRange.Zero,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    imeAction: ImeAction = ImeAction.Default,
    singleLine: Boolean = true,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    visualTransformations: VisualTransformation = VisualTransformation.None,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onFocusChanged: (isFocused: Boolean) -> Unit = {},
    constraintSetStrategy: ConstraintSetStrategy = ConstraintSetStrategy.Spaced(
        AppTheme.typography,
        AppTheme.dimension.small.value.dp,
        AppTheme.dimension.medium.value.dp
    ),
    hintsShowStrategy: HintsTextShowStrategy = HintsTextShowStrategy.Default,
    supportShowStrategy: SupportTextShowStrategy = SupportTextShowStrategy.Default,
    decorationShowStrategy: TextDecorationShowStrategy = TextDecorationShowStrategy.Default,
    labelShowStrategy: LabelTextShowStrategy = LabelTextShowStrategy.Default,
    label: String? = null,
    onLeadingIconClick: (() -> Unit)? = null,
    onTrailingIconClick: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    supporting: @Composable () -> Unit = {},
) {
    // Only the category chooses the branch; the concrete type of description matters only inside
    // Password. Each branch maps parameters by name, so a parameter added to this function reaches
    // a child only if it is also added to that branch's call.
    when (description.inputCategory) {
        // AmountInputFieldView is not given border, hintsShowStrategy, supportShowStrategy or
        // decorationShowStrategy, so those arguments have no effect for this category.
        InputField.InputCategory.Amount ->
            AmountInputFieldView(
                modifier = modifier,
                onValueChanged = onValueChanged,
                field = description,
                colors = colors,
                textSize = textSize,
                keyboardOptions = keyboardOptions,
                imeAction = imeAction,
                singleLine = singleLine,
                maxLines = maxLines,
                minLines = minLines,
                visualTransformation = visualTransformations,
                onTextLayout = onTextLayout,
                interactionSource = interactionSource,
                onFocusChanged = onFocusChanged,
                constraintSetStrategy = constraintSetStrategy,
                labelShowStrategy = labelShowStrategy,
                label = label,
                onLeadingIconClick = onLeadingIconClick,
                onTrailingIconClick = onTrailingIconClick,
                onClick = onClick,
                supporting = supporting
            )

        InputField.InputCategory.Password -> {
            // Only masked fields get the password view; anything else falls back to the common field
            val maskedDescription = description as? InputField.MaskedInputField
            if (maskedDescription != null) {
                // The password view takes the narrowed MaskedInputField as its field. It receives
                // border and hintsShowStrategy but not onTrailingIconClick, supportShowStrategy or
                // decorationShowStrategy, so a trailing-icon handler passed for a masked password
                // field is not forwarded from here.
                PasswordInputFieldBounty(
                    modifier = modifier,
                    onValueChanged = onValueChanged,
                    field = maskedDescription,
                    colors = colors,
                    border = border,
                    textSize = textSize,
                    keyboardOptions = keyboardOptions,
                    imeAction = imeAction,
                    singleLine = singleLine,
                    maxLines = maxLines,
                    minLines = minLines,
                    visualTransformation = visualTransformations,
                    onTextLayout = onTextLayout,
                    interactionSource = interactionSource,
                    onFocusChanged = onFocusChanged,
                    constraintSetStrategy = constraintSetStrategy,
                    hintsShowStrategy = hintsShowStrategy,
                    labelShowStrategy = labelShowStrategy,
                    label = label,
                    onLeadingIconClick = onLeadingIconClick,
                    onClick = onClick,
                    supporting = supporting
                )
            } else {
                // The fallback keeps the original, un-narrowed description and passes the full set
                // of strategies and icon handlers, as the Phone and Regular branches do. border is
                // not forwarded to InputFieldBountyNew in any branch.
                InputFieldBountyNew(
                    modifier = modifier,
                    onValueChanged = onValueChanged,
                    field = description,
                    colors = colors,
                    textSize = textSize,
                    keyboardOptions = keyboardOptions,
                    imeAction = imeAction,
                    singleLine = singleLine,
                    maxLines = maxLines,
                    minLines = minLines,
                    visualTransformation = visualTransformations,
                    onTextLayout = onTextLayout,
                    interactionSource = interactionSource,
                    onFocusChanged = onFocusChanged,
                    constraintSetStrategy = constraintSetStrategy,
                    hintsShowStrategy = hintsShowStrategy,
                    supportShowStrategy = supportShowStrategy,
                    decorationShowStrategy = decorationShowStrategy,
                    labelShowStrategy = labelShowStrategy,
                    label = label,
                    onLeadingIconClick = onLeadingIconClick,
                    onTrailingIconClick = onTrailingIconClick,
                    onClick = onClick,
                    supporting = supporting,
                )
            }
        }

        // Phone and Regular make identical calls, so within this function the two categories
        // differ only by what the description itself carries. Changing one call without the other
        // makes them diverge.
        InputField.InputCategory.Phone -> InputFieldBountyNew(
            modifier = modifier,
            onValueChanged = onValueChanged,
            field = description,
            colors = colors,
            textSize = textSize,
            keyboardOptions = keyboardOptions,
            imeAction = imeAction,
            singleLine = singleLine,
            maxLines = maxLines,
            minLines = minLines,
            visualTransformation = visualTransformations,
            onTextLayout = onTextLayout,
            interactionSource = interactionSource,
            onFocusChanged = onFocusChanged,
            constraintSetStrategy = constraintSetStrategy,
            hintsShowStrategy = hintsShowStrategy,
            supportShowStrategy = supportShowStrategy,
            decorationShowStrategy = decorationShowStrategy,
            labelShowStrategy = labelShowStrategy,
            label = label,
            onLeadingIconClick = onLeadingIconClick,
            onTrailingIconClick = onTrailingIconClick,
            onClick = onClick,
            supporting = supporting,
        )

        // Regular is the plain case. The caller's visualTransformations is passed on as
        // visualTransformation, and textSize, a TextRange defaulting to TextRange.Zero, goes
        // through unchanged, as it does in every branch.
        InputField.InputCategory.Regular -> InputFieldBountyNew(
            modifier = modifier,
            onValueChanged = onValueChanged,
            field = description,
            colors = colors,
            textSize = textSize,
            keyboardOptions = keyboardOptions,
            imeAction = imeAction,
            singleLine = singleLine,
            maxLines = maxLines,
            minLines = minLines,
            visualTransformation = visualTransformations,
            onTextLayout = onTextLayout,
            interactionSource = interactionSource,
            onFocusChanged = onFocusChanged,
            constraintSetStrategy = constraintSetStrategy,
            hintsShowStrategy = hintsShowStrategy,
            supportShowStrategy = supportShowStrategy,
            decorationShowStrategy = decorationShowStrategy,
            labelShowStrategy = labelShowStrategy,
            label = label,
            onLeadingIconClick = onLeadingIconClick,
            onTrailingIconClick = onTrailingIconClick,
            onClick = onClick,
            supporting = supporting,
        )
    }
}
