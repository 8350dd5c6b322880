/*
 * Lays out one slide as a background image that covers a box, with a column of three
 * caller-supplied content slots on top of it. The slots are drawn top, middle, then bottom, and a
 * weighted spacer between the middle and bottom slots takes up the column's leftover height.
 */
package ui.slide

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.image.ImageBounty
import app.image.ImageSource
import app.theme3.AppTheme
import app.ui.ext.testTag

@Composable
internal fun SlideComponent(
    index: Int,
    backgroundImage: ImageSource,
    modifier: Modifier = Modifier,
    topPadding: Dp = 120.dp,
    topContent: @Composable () -> Unit = { },
    middleContent: @Composable () -> Unit = { },
    bottomContent: @Composable () -> Unit = { },
) {
    // The tag is built from the index, so index 2 gives slide_2.
    Box(
        modifier = modifier.testTag("slide_$index"),
        contentAlignment = Alignment.Center,
    ) {
        // Drawn first, so the column is placed over it; Crop scales the image to cover the whole
        // box and cuts off whatever overflows.
        ImageBounty(
            modifier = Modifier
                .fillMaxSize()
                .fillMaxWidth(),
            source = backgroundImage,
            contentScale = ContentScale.Crop,
        )
        // topPadding is used here as the column's minimum height rather than as padding, so with
        // the default the column is at least 120 dp tall even when every slot is empty.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(
                    start = AppTheme.dimens.small,
                    top = AppTheme.dimens.medium,
                    end = AppTheme.dimens.small,
                    bottom = AppTheme.dimens.small,
                )
                .heightIn(min = topPadding)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            topContent()
            middleContent()
            // pushes the bottom content to the lower edge of the slide
            Spacer(modifier = Modifier.weight(1f))
            bottomContent()
        }
    }
}
