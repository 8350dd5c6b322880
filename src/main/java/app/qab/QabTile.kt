package app.qab

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.image.ImageSource

/** One quick-access button of the v2 slider: the slider row's rounded tile. */
@Composable
fun QabTile(
    modifier: Modifier = Modifier,
    title: String,
    image: ImageSource?,
    selected: Boolean,
    testTag: String?,
    onClick: () -> Unit,
) = roundedQabComponent(modifier = modifier, text = title, imageData = image, selected = selected, key = testTag, onClick = onClick)

/** The empty tile a loading row shows in place of a button. */
@Composable
fun QabTilePlaceholder(modifier: Modifier = Modifier) = roundedQabComponent(modifier = modifier)
