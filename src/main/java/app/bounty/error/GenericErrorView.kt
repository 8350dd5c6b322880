/*
 * Draws a centered error state in Compose: an icon, a title, a message and an optional action
 * below them. The two button overloads add outer padding, wrap their button in a content lambda
 * and pass everything to the content-slot overload, which does all the layout. Callers choose a
 * variant by what they pass: a ButtonEntity, a buttonLabel with a required click handler, or their
 * own composable content.
 */
package app.bounty.error

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.image.ImageBounty
import app.theme3.AppTheme
import app.ui.bounty.BountyDefaults
import bounty.button.ButtonEntity
import bounty.button.ButtonLowBounty
import bounty.button.TextButtonLowBounty

/**
 * Shows a ButtonLowBounty under the message only when buttonEntity is non-null; passing
 * onButtonClick without an entity draws no button at all.
 */
@Composable
fun GenericErrorViewBounty(
    modifier: Modifier = Modifier,
    title: String,
    message: String,
    @DrawableRes iconRes: Int = AppTheme.icons.iconErrorRedBounty,
    iconTint: Color = AppTheme.colors.colorAccentBounty,
    titleStyle: TextStyle = AppTheme.typographyBounty.title3XLarge,
    messageStyle: TextStyle = AppTheme.typographyBounty.bodyMedium,
    titleColor: Color = AppTheme.colors.textPrimaryBounty,
    messageColor: Color = AppTheme.colors.textSecondaryBounty,
    buttonEntity: ButtonEntity? = null,
    onButtonClick: (() -> Unit)? = null,
) {
    // The space500 padding is added here before delegating, so calling the content overload
    // directly gives a layout without this outer padding.
    GenericErrorViewBounty(
        modifier = modifier.padding(AppTheme.spaceBounty.space500),
        title = title,
        message = message,
        iconRes = iconRes,
        iconTint = iconTint,
        titleStyle = titleStyle,
        messageStyle = messageStyle,
        titleColor = titleColor,
        messageColor = messageColor,
        content = {
            if (buttonEntity != null) {
                // A null handler becomes an empty lambda, so the button still renders when an
                // entity is given but does nothing when tapped.
                val buttonOnClick = onButtonClick ?: {}
                ButtonLowBounty(
                    modifier = Modifier.padding(
                        horizontal = AppTheme.spaceBounty.space600,
                        vertical = AppTheme.spaceBounty.space600
                    ),
                    entity = buttonEntity,
                    onClick = buttonOnClick,
                )
            }
        },
    )
}

/**
 * Label-driven variant: a null buttonLabel hides the text button, even though onButtonClick must
 * still be supplied.
 */
@Composable
fun GenericErrorViewBounty(
    modifier: Modifier = Modifier,
    title: String,
    message: String,
    buttonLabel: String?,
    @DrawableRes iconRes: Int = AppTheme.icons.iconErrorRedBounty,
    iconTint: Color = AppTheme.colors.colorAccentBounty,
    titleStyle: TextStyle = AppTheme.typographyBounty.title3XLarge,
    messageStyle: TextStyle = AppTheme.typographyBounty.bodyMedium,
    titleColor: Color = AppTheme.colors.textPrimaryBounty,
    messageColor: Color = AppTheme.colors.textSecondaryBounty,
    onButtonClick: () -> Unit,
) {
    GenericErrorViewBounty(
        modifier = modifier.padding(AppTheme.spaceBounty.space500),
        title = title,
        message = message,
        iconRes = iconRes,
        iconTint = iconTint,
        titleStyle = titleStyle,
        messageStyle = messageStyle,
        titleColor = titleColor,
        messageColor = messageColor,
        content = {
            if (buttonLabel != null) {
                // Button colors always come from BountyDefaults, since this overload has no
                // parameter for them.
                val buttonColors = BountyDefaults.buttonColors()
                TextButtonLowBounty(
                    modifier = Modifier.padding(
                        horizontal = AppTheme.spaceBounty.space600,
                        vertical = AppTheme.spaceBounty.space600
                    ),
                    buttonClicked = onButtonClick,
                    shortName = buttonLabel,
                    buttonColors = buttonColors,
                )
            }
        },
    )
}

/**
 * Base layout used by both button overloads; the default empty content gives an icon, title and
 * message with no action.
 */
@Composable
fun GenericErrorViewBounty(
    modifier: Modifier = Modifier,
    title: String,
    message: String,
    @DrawableRes iconRes: Int = AppTheme.icons.iconErrorRedBounty,
    iconTint: Color = AppTheme.colors.colorAccentBounty,
    titleStyle: TextStyle = AppTheme.typographyBounty.title3XLarge,
    messageStyle: TextStyle = AppTheme.typographyBounty.bodyMedium,
    titleColor: Color = AppTheme.colors.textPrimaryBounty,
    messageColor: Color = AppTheme.colors.textSecondaryBounty,
    content: @Composable () -> Unit = {},
) {
    // Center arrangement only moves the children when the modifier gives the Column more height
    // than they need.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon is fixed at 48dp whatever drawable is passed.
        ImageBounty(
            modifier = Modifier.size(48.dp),
            icon = iconRes,
            tintColor = iconTint
        )
        // The space400 top padding separates the title from the icon; the message below uses the
        // smaller space200 gap.
        Text(
            text = title,
            modifier = Modifier.padding(top = AppTheme.spaceBounty.space400),
            color = titleColor,
            textAlign = TextAlign.Center,
            style = titleStyle
        )
        Text(
            text = message,
            modifier = Modifier.padding(top = AppTheme.spaceBounty.space200),
            color = messageColor,
            textAlign = TextAlign.Center,
            style = messageStyle
        )
        // Caller content is drawn last, below the message, and inherits the Column's horizontal
        // centering.
        content()
    }
}
