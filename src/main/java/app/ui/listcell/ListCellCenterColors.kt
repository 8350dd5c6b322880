package app.ui.listcell

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * The centre of a list cell in the form the list cell component calls it: a Compose [Color] and
 * the style named [style].
 */
@Composable
fun ListCellCenterDefault(
    modifier: Modifier = Modifier,
    title: String,
    maxLines: Int,
    style: TextStyle,
    color: Color,
) = ListCellCenterDefault(
    modifier = modifier,
    title = title,
    maxLines = maxLines,
    titleStyle = style,
    color = color.value,
)

/** The two-line centre of a list cell with Compose colours; "subtitle" as the component spells it. */
@Composable
fun ListCellCenterDoubleMultiline(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    titleMaxLines: Int,
    titleStyle: TextStyle,
    titleColor: Color,
    subtitleMaxLines: Int,
    subtitleStyle: TextStyle,
    subtitleColor: Color,
) = ListCellCenterDoubleMultiline(
    modifier = modifier,
    title = title,
    subTitle = subtitle,
    titleMaxLines = titleMaxLines,
    titleStyle = titleStyle,
    titleColor = titleColor.value,
    subTitleMaxLines = subtitleMaxLines,
    subTitleStyle = subtitleStyle,
    subTitleColor = subtitleColor.value,
)
