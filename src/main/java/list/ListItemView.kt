package list

import androidx.compose.ui.unit.Dp
import app.component.BlockLayout

/**
 * A block layout that adds its items to the screen list at the list's size; [itemHeight] is the
 * height it asks for a list [width] in pixels, or null to leave it to its content.
 */
interface ListItemView : BlockLayout {
    fun itemHeight(width: Float): Dp? = null
}
