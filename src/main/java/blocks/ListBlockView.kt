package blocks

import androidx.compose.ui.unit.Dp
import app.component.BlockLayout

/**
 * A block laid out in its screen's list, which gives its item's height for the list's width in
 * pixels (null: the item sizes itself).
 */
interface ListBlockView : BlockLayout {

    fun itemHeight(maxWidth: Float): Dp?
}
