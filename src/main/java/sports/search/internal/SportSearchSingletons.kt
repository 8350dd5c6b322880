/*
 * Supplies a lazy-list item for the sports search screen that draws only a blank spacer of medium
 * theme height.
 */
package sports.search.internal

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import app.theme3.AppTheme
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Pre-created composable lambdas to avoid creating new lambdas during recomposition.
 */
internal object SportSearchSingletons {
    
    /**
     * It takes no index, unlike per-row item lambdas, so it fits a single item slot.
     */
    val searchBarLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.height(
                height = AppTheme.spacing.medium,
            ),
        )
    }
    
}
