/*
 * Draws one row of the latest wins list as a rounded, clickable card of fixed height: the game's
 * image, if there is one, on the left, then the game's name, the winner's id and the amount won
 * stacked in a column, with every color, spacing and text style taken from the app theme.
 */
package app.gartaro

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.image.RemoteImageBounty
import app.theme3.AppTheme
import pm.tech.block.games.latest_wins.GartaRoFeature.LoadState.LoadedState.LatestWin

/** The height of one row of the latest wins, loaded or still loading. */
internal val latestWinItemHeight = 88.dp

/**
 * One win: the game's image, its name, the winner and the amount won.
 */
@Composable
internal fun LatestWinItem(win: LatestWin, onClick: () -> Unit) {
    // The background comes before clickable, and the padding comes last, so the whole card,
    // padding included, takes the click, while only the content is inset.
    Row(
        modifier = Modifier
            .height(latestWinItemHeight)
            .background(AppTheme.colors.surface, RoundedCornerShape(AppTheme.spacing.large))
            .clickable(onClick = onClick)
            .padding(AppTheme.spacing.medium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When the win has no image, its spacer is skipped too, so the text starts right at the
        // card's padded edge.
        win.image?.let { image ->
            RemoteImageBounty(modifier = Modifier.size(56.dp), url = image)
            Spacer(modifier = Modifier.width(AppTheme.spacing.medium))
        }
        // The column takes the rest of the row, and its three lines sit centered in the fixed
        // height.
        Column {
            Text(text = win.name, style = AppTheme.typography.body, color = AppTheme.colors.textPrimary)
            Text(text = win.userId, style = AppTheme.typography.caption, color = AppTheme.colors.label)
            Text(text = win.winAmount, style = AppTheme.typography.title, color = AppTheme.colors.accent)
        }
    }
}
