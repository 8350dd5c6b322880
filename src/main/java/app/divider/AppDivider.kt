package app.divider

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bounty.error.DividerBounty

/** The app's thin divider line. */
@Composable
fun AppDivider(modifier: Modifier = Modifier) {
    DividerBounty(modifier = modifier)
}
