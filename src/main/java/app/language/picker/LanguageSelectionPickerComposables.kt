/*
 * Holds composable pieces shared by the language picker screen. The item divider takes the row's
 * item but ignores it, so every language row gets the same full-width divider, padded by the
 * theme's start dimension.
 */
package app.language.picker

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bounty.error.DividerBounty
import app.theme3.AppTheme

internal object LanguageSelectionPickerComposables {
    // Full-width divider for a language item, inset from the start.
    val itemDivider: @Composable (LanguageSelectionPickerView.ViewState.Item) -> Unit = { _ ->
        DividerBounty(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(start = AppTheme.dimensions.start),
        )
    }
}
