/*
 * Provides two stake input composables. The first shows a full-width validated input field that
 * passes text edits and trailing icon taps to the caller, and it clears focus whenever the
 * keyboard state turns Closed. The second draws a fixed-height, full-width shimmering box with a
 * rounded placeholder background.
 */
package app.jalvedor.freebet

import androidx.compose.foundation.layout.Box
import app.bounty.error.shimmer
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.foundation.shape.RoundedCornerShape
import app.cache.inputfield.InputFieldBountyNew
import app.input.field.InputField
import inputfield.dimensions.InputFieldDimensions
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import app.util.SheetValue
import app.util.keyboardAsState
import app.theme3.AppTheme

@Composable
internal fun StakeInputFormattedView(
    modifier: Modifier = Modifier,
    description: InputField,
    testTag: String,
    onTrailingIcoClicked: () -> Unit,
    onValueChanged: (value: String) -> Unit,
) {
    // Read through a delegate, so each keyboard state change recomposes and restarts the effect
    // keyed on it.
    val sheetState by keyboardAsState()
    val navigator = LocalFocusManager.current

    // Drop the input focus once the keyboard has been closed
    LaunchedEffect(sheetState) {
        // Opening the keyboard also restarts the effect but does nothing, so focus is kept.
        if (sheetState == SheetValue.Closed) {
            navigator.clearFocus()
        }
    }

    // The caller's modifier comes first and full width is appended after it.
    val modifierWithFillMaxWidth = modifier.fillMaxWidth()

    InputFieldBountyNew(
        modifier = modifierWithFillMaxWidth,
        onValueChange = { text -> onValueChanged(text) },
        validatedData = description,
        dimensions = InputFieldDimensions.Default(AppTheme.dimens),
        testTag = testTag,
        onTrailingIconClick = onTrailingIcoClicked,
    )
}

@Composable
internal fun StakeInputLoadingView(modifier: Modifier = Modifier) {
    val shimmerModifier = modifier.shimmer()
    // The background is added last, so it paints the shimmered 56dp, full-width area.
    val inputModifier = shimmerModifier.height(56.dp)
    val modifierWithFillMaxWidth = inputModifier.fillMaxWidth()
    Box(
        modifier = modifierWithFillMaxWidth.background(
            color = AppTheme.colors.placeholder,
            shape = RoundedCornerShape(AppTheme.corners.medium),
        ),
    )
}
