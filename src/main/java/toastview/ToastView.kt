package toastview

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme3.AppTheme
import components.toast.BToast
import components.toast.ToastColors
import uikit.BToastDefaults

object ToastDefaults {
    @Composable
    fun success(): ToastColors = ToastColors(
        containerColor = AppTheme.colors.surface,
        contentColor = AppTheme.colors.success,
    )

    @Composable
    fun error(): ToastColors = BToastDefaults.defaultColors()
}

/**
 * A screen's toast: it slides in and, if [isDismissible], hides itself after a while or when
 * tapped or swiped away; [onHidden] runs once it has gone.
 */
@Composable
fun ToastView(
    message: String,
    style: ToastColors,
    iconRes: Int?,
    isDismissible: Boolean,
    onHidden: () -> Unit,
    modifier: Modifier = Modifier,
) {
    BToast(
        modifier = modifier,
        message = message,
        colors = style,
        icon = iconRes,
        visible = isDismissible,
        action = onHidden,
    )
}
