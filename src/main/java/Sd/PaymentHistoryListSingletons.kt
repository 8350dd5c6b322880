/*
 * Holds the payment-history list's loading placeholder row as a composable lambda that is built
 * once. Each row draws a divider unless its index is zero, then medium spacing, a short 140 by 16
 * dp shimmer bar, a full-width 56 dp shimmer bar and closing spacing. Both bars use empty content
 * lambdas, so only their shape, colour and shimmer show.
 */
package Sd

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import app.bounty.error.DividerBounty
import app.bounty.error.shimmer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Alignment
import app.theme3.AppTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Pre-created composable lambdas to avoid creating new lambdas during recomposition.
 */
internal object PaymentHistoryListSingletons {
    
    /**
     * The index only decides whether the divider is drawn. remember keeps the same no-op click
     * lambda across recompositions of a row.
     */
    val itemsLambda: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val onClick = remember { {  } }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.background)
                .clickable(onClick = onClick),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // No divider above the first item
            if (index != 0) {
                DividerBounty(modifier = Modifier.fillMaxWidth())
            }

            Spacer(modifier = Modifier.height(height = AppTheme.spacing.medium))

            // This padding (small horizontal, large vertical) applies only to the short bar. The
            // wide bar sets its own medium horizontal padding and no vertical padding.
            val barModifier =
                Modifier.padding(horizontal = AppTheme.spacing.small, vertical = AppTheme.spacing.large)

            // Short shimmer bar
            Surface(
                modifier = barModifier
                    .size(width = 140.dp, height = 16.dp)
                    .shimmer(),
                shape = RoundedCornerShape(AppTheme.shapes.medium),
                color = AppTheme.colors.onBackground,
                content = placeholderComposable,
            )

            // Full-width shimmer bar
            Surface(
                modifier = Modifier
                    .padding(horizontal = AppTheme.spacing.medium)
                    .height(56.dp)
                    .fillMaxWidth()
                    .shimmer(),
                shape = RoundedCornerShape(AppTheme.shapes.medium),
                color = AppTheme.colors.onBackground,
                content = emptyComposable,
            )

            // This medium spacer mirrors the one above the bars, so each row has equal space at
            // top and bottom.
            Spacer(modifier = Modifier.height(height = AppTheme.spacing.medium))
        }
    }
    
    /**
     * This is read when a row composes, not when itemsLambda is created, so declaring it after
     * itemsLambda does not leave a null reference.
     */
    val placeholderComposable: @Composable () -> Unit = {}
    
    /**
     * Content for the full-width bar; like placeholderComposable, it draws nothing.
     */
    val emptyComposable: @Composable () -> Unit = {}
}
