/*
 * Stacks a title above a subtitle in a start-aligned column, each cutting off with an ellipsis at
 * its own line limit and colored from a packed ULong value.
 */
package app.ui.listcell

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import app.theme3.AppTheme

@Composable
fun ListCellCenterDoubleMultiline(
    modifier: Modifier = Modifier,
    title: String,
    subTitle: String,
    titleMaxLines: Int,
    titleStyle: TextStyle,
    titleColor: ULong,
    subTitleMaxLines: Int,
    subTitleStyle: TextStyle,
    subTitleColor: ULong
) {
    // Theme padding comes before the caller's modifier, so it sits outside anything the caller
    // adds, and the theme's item spacing separates the two texts.
    Column(
        modifier = Modifier.padding(vertical = AppTheme.dimens.verticalPadding)
            .then(modifier),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.itemSpacing),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            color = Color(titleColor),
            overflow = TextOverflow.Ellipsis,
            maxLines = titleMaxLines,
            style = titleStyle,
        )

        // The subtitle is always drawn, even when empty, so the spacing gap still appears below
        // the title.
        Text(
            text = subTitle,
            modifier = Modifier.fillMaxWidth(),
            color = Color(subTitleColor),
            overflow = TextOverflow.Ellipsis,
            maxLines = subTitleMaxLines,
            style = subTitleStyle,
        )
    }
}
