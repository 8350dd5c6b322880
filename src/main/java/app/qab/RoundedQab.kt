package app.qab

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.image.ImageSource
import qab.RoundedQabComponent

/** One round quick-access button with its [text] under the icon. */
@Composable
fun roundedQabComponent(
    modifier: Modifier = Modifier,
    imageSource: ImageSource?,
    text: String,
    isSelected: Boolean,
    testTag: String?,
    onClick: () -> Unit,
) = RoundedQabComponent(modifier = modifier, title = text, icon = imageSource, highlighted = isSelected, tag = testTag, onClick = onClick)
