package app.qab

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.image.ImageSource
import qab.QabLoading
import qab.RoundedQabComponent

/**
 * A quick-access button of a slider row, [RoundedQabComponent], under the name and parameters
 * its callers use. Without text and click (a loading row) it draws the placeholder, [QabLoading].
 */
@Composable
fun roundedQabComponent(
    modifier: Modifier = Modifier,
    text: String? = null,
    imageData: ImageSource? = null,
    selected: Boolean = false,
    key: String? = null,
    onClick: (() -> Unit)? = null,
) {
    if (text == null && onClick == null) {
        QabLoading(modifier)
    } else {
        RoundedQabComponent(
            modifier = modifier,
            title = text.orEmpty(),
            icon = imageData,
            highlighted = selected,
            tag = key,
            onClick = onClick ?: {},
        )
    }
}
