/*
 * Shows a one-time-code entry as a BasicTextField whose decoration box draws a row of bordered
 * cells, one per expected character, in place of the plain text. The caller owns the text. Each
 * edit goes through a wrapper that drops input longer than length and reports the text with a
 * filled flag, and the cells redraw from whatever otpText the caller passes back. Focus changes
 * are kept in remembered state so that onValueChange hears only real focus transitions and not the
 * first focus report.
 */
package app.bounty.otp

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme3.AppTheme

@Composable
private fun OtpCellView(
    index: Int,
    otpText: String,
) {
    // A cell is current when its index equals the text length, meaning it is the next one to fill.
    // For example, with length 4 and text "12", cells 0 and 1 show digits, cell 2 gets the primary
    // border and cell 3 is empty. When the text is full, no cell index equals 4, so no cell is
    // highlighted.
    val isCurrentIndex = otpText.length == index
    // Cells at or past the text length show an empty string, so indexing never goes past the end
    // of otpText.
    val cellText = if (index >= otpText.length) "" else otpText[index].toString()

    val borderColor =
        if (isCurrentIndex) AppTheme.colors.primary else AppTheme.colors.outline

    Box(
        modifier = Modifier
            .width(48.dp)
            .height(48.dp)
            .background(AppTheme.colors.surface, shape = RoundedCornerShape(AppTheme.shapes.medium))
            .border(1.dp, borderColor, RoundedCornerShape(AppTheme.shapes.medium))
            .padding(horizontal = AppTheme.spacing.small),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = cellText,
            modifier = Modifier,
            color = AppTheme.colors.onSurface,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = AppTheme.typography.headline
        )
    }
}

@Composable
fun OtpInputFieldBounty(
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Number,
    otpText: String,
    length: Int = 4,
    onValueChange: (Boolean) -> Unit = {},
    onChangeListener: (String, Boolean) -> Unit
) {
    // Holds the last seen focus state; null means no focus event has arrived yet, so the first
    // event is only recorded.
    val textValue = remember { mutableStateOf<Boolean?>(null) }

    // Reports focus changes only after the first focus event has been recorded
    val onChange = remember(onValueChange) {
        { focusState: FocusState ->
            if (textValue.value != null && textValue.value != focusState.isFocused) {
                onValueChange.invoke(focusState.isFocused)
            }
            // The value is stored after the comparison so the next event is checked against this
            // one. For example, events false then true record false silently, then report true.
            textValue.value = focusState.isFocused
            Unit
        }
    }

    val otpModifier = modifier.onFocusChanged(onChange)

    // The wrapper is keyed on length and onChangeListener, so a new lambda is built when either
    // changes.
    val newOnChangeListener = remember(length, onChangeListener) {
        { otp: String ->
            if (otp.length <= length) {
                val isFilled = otp.length == length
                onChangeListener(otp, isFilled)
            }
            Unit
        }
    }

    BasicTextField(
        value = otpText,
        onValueChange = newOnChangeListener,
        modifier = otpModifier,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        decorationBox = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.medium),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The number of cells comes from length, not from the current text, so empty cells
                // are drawn for characters not typed yet.
                repeat(length) { index ->
                    OtpCellView(index, otpText)
                }
            }
        }
    )
}
