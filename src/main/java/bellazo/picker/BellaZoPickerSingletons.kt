package bellazo.picker

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bounty.error.DividerBounty
import app.theme3.AppTheme

/**
 * Keeps the divider lambda in a single object, so every picker item gets the same function
 * instance.
 */
internal object BellaZoPickerSingletons {

    // Full-width divider drawn for a picker item, inset from the start edge.
    val lambda: @Composable (BellaZoPickerView.ViewState.Item) -> Unit = {
        DividerBounty(
            modifier = Modifier.fillMaxWidth().padding(start = AppTheme.dimens.horizontalPadding)
        )
    }
}
