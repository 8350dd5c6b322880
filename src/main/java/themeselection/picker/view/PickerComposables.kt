/*
 * Holds a composable lambda that takes a picker mode and draws a full-width divider, indented at
 * the start by the theme's start padding.
 */
package themeselection.picker.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bounty.error.Divider
import app.theme3.AppTheme

internal object PickerComposables {
    val content: @Composable (ThemeSelectionPickerView.ViewState.Mode) -> Unit = {
        Divider(
            modifier = Modifier.fillMaxWidth().padding(start = AppTheme.dimens.startPadding),
        )
    }
}
