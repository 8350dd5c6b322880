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
    /**
     * The heading from a text and an optional trailing part, as the section views build it: the
     * text becomes the label and a trailing icon the right content.
     */
    constructor(text: Text, trailing: Trailing? = null) : this(
        label = Label(text = text.text, textStyle = text.style, color = text.color),
        rightContent = when (trailing) {
            is Trailing.Icon -> RightContent.Image(trailing.image)
            null -> null
        },
    )

    data class Text(
        val text: String,
        val style: TextStyle,
        val color: Color,
    )

    sealed interface Trailing {
        data class Icon(val image: ImageSource) : Trailing
    }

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
