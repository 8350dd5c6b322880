package divider

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bounty.error.DividerBounty

/** The thin line under a header: the app's divider under the name the header views call. */
@Composable
fun BaseLine(modifier: Modifier = Modifier) = DividerBounty(modifier = modifier)
