package app.bounty.error

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The app's shimmer over [modifier], under the call form some views use. */
@Composable
fun shimmer(modifier: Modifier): Modifier = modifier.shimmer()
