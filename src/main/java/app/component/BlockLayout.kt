package app.component

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize

/**
 * How a block takes part in the lazy list of its screen: the screen calls [itemListView] for each
 * block in order, and asks [toDp] for the gap to leave before it. A block layout is also the
 * block's view; one that draws everything through the list draws nothing in View.
 */
interface BlockLayout : MviView {
    /**
     * Adds this block's items to the screen list. [size] is the size of the list's viewport (or
     * [DpSize.Unspecified] before it is measured), for blocks that fill the screen or a share of
     * it. A block that adds nothing takes no room in the list.
     */
    fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
    }

    /**
     * The height of the gap before this block for the given list [value] (the list's width in
     * pixels), or null for the default gap.
     */
    fun toDp(value: Float): Dp? = null

    /** The fixed height of this block for the list's [parentHeight] in pixels, or null for none. */
    fun fixedHeight(parentHeight: Float): Dp? = null

    /** The height of this item for a list [width], or null to leave it to the content. */
    fun itemHeight(width: Dp): Dp? = null

    /** The gap before this item in the list, or null for none; [defaultSpacing] is the list's. */
    fun itemSpacing(defaultSpacing: Dp): Dp? = getSpacing(defaultSpacing)

    /** The gap before this item for the list's [layoutPadding], or null for none. */
    fun getSpacing(layoutPadding: Dp): Dp? = layoutPadding

    /** The gap before this item for a [value] in pixels, or null for none. */
    fun itemSpacing(value: Float): Dp? = toDp(value)

    /** A block layout drawn as a view plugin of its node. */
    interface ViewPlugin : BlockLayout

    /** A block that adds no items of its own. */
    object Default : BlockLayout

    /** How the screen lays the block out. */
    enum class Type {
        /** One after the other in the screen list. */
        STANDARD,
    }
}
