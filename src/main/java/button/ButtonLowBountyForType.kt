package button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme3.AppTheme
import app.ui.bounty.ButtonBountyColors
import bounty.button.ButtonEntity
import bounty.button.ButtonLowHeight
import bounty.button.DefaultContentPadding
import bounty.button.TypeButton
import bounty.button.toColors

/** The colours of a button of this style. */
@Composable
fun ButtonEntity.Style.toButtonColors(): ButtonBountyColors = toColors()

/**
 * The lower (40 dp) button of [type], in the given [colors] rather than those of a style.
 */
@Composable
fun ButtonLowBountyForType(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    type: ButtonEntity.Type,
    colors: ButtonBountyColors,
    contentPadding: PaddingValues = DefaultContentPadding,
    testTag: String? = null,
) {
    TypeButton(modifier, onClick, type, colors, testTag, ButtonLowHeight, AppTheme.typography.subhead1Semibold, contentPadding)
}
