/*
 * Holds two composable lambdas as single shared instances in an object, one drawing a spacing gap
 * and one drawing an inset divider for the personal data list.
 */
package pm.tech.block.view_personal_data

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Box
import app.bounty.error.DividerBounty
import kotlinx.collections.immutable.ImmutableList as ItemList
import app.theme3.AppTheme
import pm.tech.block.view_personal_data.PersonalDataBlock2.ViewState.Processing.ListItem

internal object ViewPersonalDataSingletons {

    /**
     * Ignores the list it is given and draws only an empty box as tall as the theme's large
     * spacing, so it works as a vertical gap.
     */
    val backgroundLambda: @Composable (ItemList<*>) -> Unit =
        @Composable { _ -> Box(modifier = Modifier.height(AppTheme.spacing.large)) }

    /**
     * Ignores the item and draws a divider in the theme's divider color, inset from the start edge
     * by the theme's medium spacing.
     */
    val dividerLambda: @Composable (ListItem) -> Unit = @Composable { _ ->
        DividerBounty(
            modifier = Modifier.padding(start = AppTheme.spacing.medium),
            color = AppTheme.colors.divider,
        )
    }
}
