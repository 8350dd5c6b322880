package app.bounty.error

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme3.AppTheme
import bounty.button.ButtonEntity

/**
 * The error (or empty) state of a block: an [icon], a [title], a [message] and, when [button] is
 * given, a button that calls [onButtonClick] (usually a retry).
 */
@Composable
fun GenericErrorView(
    modifier: Modifier = Modifier,
    title: String = "",
    message: String = "",
    @DrawableRes icon: Int = AppTheme.icons.iconErrorRedBounty,
    button: ButtonEntity? = null,
    onButtonClick: () -> Unit = {},
) {
    GenericErrorViewBounty(
        modifier = modifier,
        title = title,
        message = message,
        iconRes = icon,
        buttonEntity = button,
        onButtonClick = onButtonClick,
    )
}

/**
 * An error state with an action button: the same as [GenericErrorView].
 */
@Composable
fun errorViewWithAction(
    modifier: Modifier = Modifier,
    title: String = "",
    message: String = "",
    @DrawableRes iconResId: Int = AppTheme.icons.iconErrorRedBounty,
    buttonEntity: ButtonEntity? = null,
    onButtonClick: () -> Unit = {},
) {
    GenericErrorView(
        modifier = modifier,
        title = title,
        message = message,
        icon = iconResId,
        button = buttonEntity,
        onButtonClick = onButtonClick,
    )
}

/**
 * An error state whose button ([errorAction]) calls [onClick]: the same as [GenericErrorView].
 */
@Composable
fun ErrorViewWithAction(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    errorAction: ButtonEntity,
    onClick: () -> Unit,
) {
    GenericErrorView(
        modifier = modifier,
        title = title,
        message = description,
        button = errorAction,
        onButtonClick = onClick,
    )
}

/**
 * An error state with the drawable [imageRes] and, when [buttonTitle] is given, a plain button of
 * that title that calls [onClick].
 */
@Composable
fun errorViewWithAction(
    modifier: Modifier = Modifier,
    title: String,
    message: String,
    @DrawableRes imageRes: Int,
    buttonTitle: String?,
    onClick: () -> Unit,
) {
    androidx.compose.foundation.layout.Column(modifier) {
        GenericErrorView(title = title, message = message, icon = imageRes)
        if (buttonTitle != null) buttons.PrimaryButton(onClick = onClick, text = buttonTitle)
    }
}
