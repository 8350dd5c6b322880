/*
 * Describes how a component is drawn, as a closed set of variants: either a button built from a
 * ButtonEntity with a click handler, or text shown beside a tinted icon.
 */
package appearance

import bounty.button.ButtonEntity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle

sealed class ComponentAppearance {

    data class Button(
        val buttonEntity: ButtonEntity,
        val onClick: () -> Unit?
    ) : ComponentAppearance()

    /**
     * The icon shape defaults to a plain rectangle and the click handler to null, so callers may
     * leave both out.
     */
    data class TextIcon(
        val text: String,
        val icon: Int,
        val iconTint: Color,
        val iconShape: Shape = RectangleShape,
        val textStyle: TextStyle,
        val textColor: Color,
        val onClick: (() -> Unit)? = null
    ) : ComponentAppearance()

}
