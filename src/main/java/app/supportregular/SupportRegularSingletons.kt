package app.supportregular

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme3.AppTheme

/**
 * The support block's shared top item: the space above its first contact.
 */
internal object SupportRegularSingletons {
    val topItemContent: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(AppTheme.spacing.itemSpacing))
    }
}
