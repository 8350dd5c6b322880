package lists

import androidx.compose.runtime.Composable
import app.util.ItemContentSlot
import app.util.ItemScope
import app.util.dividedInMiddle as dividedInMiddleOf
import app.util.isSingleOrBottom as singleOrBottom
import app.util.isSingleOrTop as singleOrTop

/** Where an item sits in a list: top, middle, bottom or alone. */
typealias Position = ItemScope

fun Position.isSingleOrTop(): Boolean = singleOrTop

fun Position.isSingleOrBottom(): Boolean = singleOrBottom

/** Draws every item with its position, with [divider] before each one but the first. */
@Composable
fun <T : Any> List<T>.dividedInMiddle(
    divider: @Composable (T) -> Unit,
    content: ItemContentSlot<T>,
) = dividedInMiddleOf(divider, content)
