/*
 * Holds the name, optional icon and selected flag for one sport filter.
 */
package sport.filter

import app.image.ImageSource

data class SportFilterDescription
internal constructor(
    val isSelected: Boolean,
    val name: String,
    val icon: ImageSource?,
)
