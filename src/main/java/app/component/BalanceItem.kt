package app.component

import androidx.compose.ui.unit.Dp

/**
 * A block layout that tells the list whether it leaves a gap before itself: [indicatorSize] gives
 * the gap for the list's spacing, or null while the block shows nothing.
 */
interface BalanceItem : BlockLayout {
    fun indicatorSize(strokeWidth: Dp): Dp?

    override fun getSpacing(layoutPadding: Dp): Dp? = indicatorSize(layoutPadding)
}
