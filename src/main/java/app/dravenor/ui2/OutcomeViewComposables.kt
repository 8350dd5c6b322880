/*
 * Holds shared composable slot lambdas for outcome lists: a content slot that draws nothing and
 * two divider slots.
 */
package app.dravenor.ui2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dravenor.outcome.OutcomeItem
import app.dravenor.outcome.OutcomeScope
import app.bounty.error.DividerBounty
import app.theme3.AppTheme

object OutcomeViewComposables {

    /**
     * Draws nothing for any scope and item, for places that need an outcome content slot but
     * should show no content.
     */
    val emptyContent: @Composable (OutcomeScope, OutcomeItem) -> Unit = { _, _ -> }

    val dividerContentA: @Composable () -> Unit = {
        DividerBounty(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.spacing.horizontalPadding)
        )
    }

    /**
     * Draws the same full-width divider as dividerContentA, inset by the theme's horizontal
     * padding.
     */
    val dividerContentB: @Composable () -> Unit = {
        DividerBounty(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.spacing.horizontalPadding)
        )
    }
}
