package components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.image.ImageSource
import qab.RoundedQabComponent

/** A round quick-access button: its icon in a circle over its title; a live one is highlighted. */
@Composable
fun RoundedQabItem(
    modifier: Modifier = Modifier,
    title: String,
    imageUrl: ImageSource?,
    isLive: Boolean,
    eventTag: String?,
    onClick: () -> Unit,
) {
    RoundedQabComponent(modifier = modifier, title = title, icon = imageUrl, highlighted = isLive, tag = eventTag, onClick = onClick)
}
