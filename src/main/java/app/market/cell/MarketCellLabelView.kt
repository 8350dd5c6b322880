/*
 * Draws one label chip of a list. It shows the label item's text on a rounded, label-coloured
 * background, and the colours, corner radius, padding and typography all come from AppTheme.
 */
package app.market.cell

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.theme3.AppTheme
import app.ui.model.ListItem
import app.ui.ext.testTagWithChild
import androidx.compose.foundation.background

@Composable
fun  MarketCellLabelView(
    modifier:Modifier =Modifier,
    description:ListItem.Label,
    text: String?
){

    // The background is chained after the caller's modifier, so any size or padding set there
    // shapes the rounded fill.
    Box(
        modifier =modifier.background(
            color = AppTheme.colors.label,
            shape = RoundedCornerShape(AppTheme.radius.label)
        ),
        contentAlignment = Alignment.TopStart
    ) {
       // The Box places children at TopStart by default, but align(Alignment.Center) overrides
       // this for the Text, so the label is centred. Text longer than two lines ends in an
       // ellipsis. The text parameter only feeds the test tag, together with "label".
       Text(
           modifier = Modifier
               .wrapContentWidth()
               .testTagWithChild(text, "label")
               .padding(horizontal = AppTheme.spacing.horizontal)
               .align(Alignment.Center),
           text = description.text,
           color = AppTheme.colors.labelText,
           textAlign = TextAlign.Center,
           overflow = TextOverflow.Ellipsis,
           maxLines = 2,
           style = AppTheme.typography.label
       )

    }

}
