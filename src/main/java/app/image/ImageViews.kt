package app.image

import androidx.annotation.DrawableRes
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

/**
 * A drawable icon in the given [tint].
 */
@Composable
fun ResIcon(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    tint: Color,
) {
    Icon(painter = painterResource(icon), contentDescription = null, modifier = modifier, tint = tint)
}

/**
 * A drawable icon in the given [tint]; the same as [ResIcon].
 */
@Composable
fun ResourceIcon(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    tint: Color,
) {
    ResIcon(modifier, icon, tint)
}

/**
 * A drawable [icon] in [tintColor].
 */
@Composable
fun ImageBounty(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    tintColor: Color,
) {
    ResIcon(modifier, icon, tintColor)
}

/**
 * An [image] of any source: a bundled icon or a remote picture.
 */
@Composable
fun AppImage(
    modifier: Modifier = Modifier,
    image: ImageSource,
) {
    ImageBounty(modifier = modifier, source = image)
}

/**
 * An image of any [source]; a remote picture shows the [placeholder] icon in [tint] while it
 * loads or when it fails.
 */
@Composable
fun AppImage(
    modifier: Modifier = Modifier,
    source: ImageSource,
    placeholder: Int?,
    tint: Color?,
) {
    ImageBounty(modifier = modifier, source = source, iconRes = placeholder, tint = tint)
}
