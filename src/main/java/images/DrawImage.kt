package images

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import app.image.ImageBounty
import app.image.ImageSource

/**
 * Draws [source]: a bundled icon, or a remote image with [placeholder] while it loads or when it
 * fails. A decorative image is not announced.
 */
@Composable
fun DrawImage(
    modifier: Modifier = Modifier,
    source: ImageSource,
    placeholder: Int? = null,
    contentDescription: String? = null,
    isDecorative: Boolean = false,
) {
    val described = if (isDecorative || contentDescription == null) modifier
    else modifier.semantics { this.contentDescription = contentDescription }
    ImageBounty(modifier = described, source = source, iconRes = placeholder)
}
