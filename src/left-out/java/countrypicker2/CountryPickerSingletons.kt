package countrypicker2

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import components.divider
import app.theme3.AppTheme

object CountryPickerSingletons {
    /**
     * A single shared lambda instance, reused by every list item that draws it.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        divider(modifier = Modifier.height(AppTheme.dimensions.itemSpacing))
    }
}
