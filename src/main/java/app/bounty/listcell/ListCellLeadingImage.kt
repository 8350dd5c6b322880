package app.bounty.listcell

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.image.ImageBounty
import app.image.ImageSource
import app.theme3.AppTheme
import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * The 40dp leading image of a list cell, padded by the theme's vertical and horizontal padding.
 * A null [imageSource] falls back to the [iconRes] drawable tinted with [tint]; a non-null source
 * ignores iconRes and tint entirely.
 */
@Composable
fun ListCellLeadingImage(
    imageSource: ImageSource?,
    contentScale: ContentScale = ContentScale.Fit,
    @DrawableRes iconRes: Int = AppTheme.icons.placeholder,
    tint: Color = AppTheme.colors.iconTint,
) {
    val modifier = Modifier
        .padding(vertical = AppTheme.spacing.verticalPadding)
        .padding(horizontal = AppTheme.spacing.horizontalPadding)
        .size(40.dp)
    if (imageSource == null) {
        // No image source: show the tinted drawable resource instead. The tint is applied only
        // when the resource yields a drawable; the request is built either way.
        val context = LocalContext.current
        val drawable = context.getDrawable(iconRes)
        drawable?.setTint(tint.toArgb())
        val request = ImageRequest.Builder(context).data(drawable).build()
        AsyncImage(
            model = request,
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale,
        )
    } else {
        ImageBounty(modifier = modifier, source = imageSource)
    }
}
