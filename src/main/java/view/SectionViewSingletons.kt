package view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme3.AppTheme

/**
 * Holds the composable lambdas of SectionView as singletons,
 * so they are not allocated again on each composition.
 */
internal object SectionViewSingletons {

    /**
     * Captures nothing, so this one 40dp spacer item can be reused by every composition without
     * being reallocated.
     */
    val sectionLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(AppTheme.dimensions.dp40))
    }

}
