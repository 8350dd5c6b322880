/*
 * Shows one engagement as a tappable toast row: a 40 dp remote icon, a column with the title above
 * the description, and a 24 dp close icon at the end. A tap anywhere on the row calls
 * onPushClicked. The close icon has its own click handler that calls onCloseClicked. That inner
 * handler consumes the tap, so pressing the close icon does not also trigger the row's push
 * action.
 */
package components.toast

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.image.RemoteImage
import app.image.DrawIcon as TintedIcon
import app.ui.modifier.shapedBackground
import app.theme3.AppTheme

@Composable
fun EngagementToast(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    iconSrc: String?,
    onCloseClicked: () -> Unit,
    onPushClicked: () -> Unit,
) {
    // The modifier order matters: the background is drawn first, and clickable comes before
    // padding, so both the rounded background and the tap area cover the padded edges.
    Row(
        modifier = modifier
            .shapedBackground(AppTheme.colors.toastBackground, RoundedCornerShape(AppTheme.radii.medium))
            .clickable { onPushClicked() }
            .padding(AppTheme.spacing.medium),
    ) {
        // A missing icon source is loaded as an empty one.
        RemoteImage(
            Modifier.size(40.dp),
            iconSrc ?: "",
            ContentScale.Crop,

            ToastIconDefaults.placeholder,
            ToastIconDefaults.error,
        )
        Spacer(Modifier.width(AppTheme.spacing.medium))
        // The weight makes the text column take only the width left after the icon, the spacers
        // and the close icon are measured, so long text wraps and cannot push the close icon out
        // of the row.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            Text(
                text = title,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.textStyles.strongS,
            )
            Text(
                text = description,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.textStyles.bodyM,
            )
        }
        Spacer(Modifier.width(AppTheme.spacing.small))
        // The remembered interaction source keeps the ripple state across recompositions, and the
        // unbounded ripple can spread past the icon's 24 dp bounds.
        TintedIcon(
            Modifier
                .size(24.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = false),
                    onClick = onCloseClicked
                ),
            AppTheme.icons.close,
            AppTheme.colors.iconPrimary,
        )
    }
}
