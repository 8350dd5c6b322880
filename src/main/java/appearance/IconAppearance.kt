/*
 * Two variants wrap an image source, and only Image accepts a null source.
 */
package appearance

import app.image.ImageSource

sealed class IconAppearance {
    data class Icon(
        val imageEntity: ImageSource
    ) : IconAppearance()

    data class Image(
        val imageEntity: ImageSource?
    ) : IconAppearance()
}
