package pm.tech.block.jalvedor.freebet.picker

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bounty.error.DividerBounty
import item.ItemState
import app.theme3.AppTheme

/**
 * Keeping the lambda in an object val means all callers share one instance rather than allocating
 * per call.
 */
internal object ContentLambda {
 // Full-width divider indented from the start by the theme's horizontal padding
 val drawContent: @Composable (ItemState) -> Unit = {
  DividerBounty(
   modifier = Modifier
    .fillMaxWidth()
    .padding(start = AppTheme.dimens.horizontal),
  )
 }
}
