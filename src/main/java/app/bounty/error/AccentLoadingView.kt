/*
 * Draws a loading spinner whose colours are both required, with the accent shown as the track
 * behind the moving arc; calls that name both colours resolve to this LoadingView overload.
 */
package app.bounty.error

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** A spinner in [loaderColor] on a ring of [accentColor], centred in [modifier]'s bounds. */
@Composable
fun LoadingView(
    modifier: Modifier,
    accentColor: Color,
    loaderColor: Color,
) {
    // Centring keeps the 32dp spinner in the middle however large the caller's modifier makes the
    // box.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        CircularProgressIndicator(
            modifier = Modifier.size(32.dp),
            color = loaderColor,
            strokeWidth = 3.dp,
            trackColor = accentColor,
        )
    }
}
