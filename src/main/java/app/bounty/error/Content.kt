package app.bounty.error

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.image.ImageSource

/**
 * Every part is optional; the defaults give no icon, label or right content.
 */
data class Content(
    val icon: ImageSource? = null,
    val label: Label? = null,
    val rightContent: RightContent? = null,
) {
    data class Label(
        val text: String,
        val textStyle: TextStyle,
        val color: Color,
    )

    /**
     * Right content is either a tinted icon or an image.
     */
    sealed interface RightContent {
        data class Icon(
            val resId: Int,
            val tint: Color,
        ) : RightContent

        data class Image(
            val image: ImageSource
        ) : RightContent
    }
}
