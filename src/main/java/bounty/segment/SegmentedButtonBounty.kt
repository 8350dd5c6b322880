/*
 * Builds two segmented-button composables, one labelled with text and one with icons, which both
 * render through SegmentedControl. Each puts a Row on a rounded surface background, looks up the
 * selected item from selectedIndex, and chooses which items count as enabled. It also turns the
 * item that SegmentedControl reports back into an index for onSelectionChange. The private helpers
 * supply each segment's content and the dividers between segments, and both dividers and icons
 * cross-fade when their enabled state or image changes.
 */
package bounty.segment

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.bounty.error.VerticalDividerBounty
import app.image.ImageSource
import app.selection.FlowFactory
import kotlinx.collections.immutable.ImmutableList as ItemList
import app.theme3.AppTheme

@Composable
private fun SegmentDivider(
    modifier: Modifier = Modifier,
    enabled: Boolean
) {
    val colors = AppTheme.colors
    // Keyed on enabled, so a toggle creates new state and AnimatedContent fades from the old color
    // to the new one. Enabled dividers get Color.Unspecified and disabled ones get the theme
    // divider color.
    val selectedColor = remember(enabled) {
        mutableStateOf(if (enabled) Color.Unspecified else colors.divider)
    }
    AnimatedContent(targetState = selectedColor.value,
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "Animated segment icon") { color ->
        VerticalDividerBounty(modifier = modifier.padding(vertical = AppTheme.sizes.divider), color = color)
    }
}

// Private method to modularize segment icon.
@Composable
private fun SegmentIcon(iconModifier: Modifier = Modifier, icon: ImageSource) {
    // Keyed on icon, so the state always holds the current icon, and AnimatedContent cross-fades
    // whenever a different icon arrives.
    val image = remember(icon) {
        mutableStateOf(icon)
    }
    Box(modifier = iconModifier.padding(horizontal = 8.dp).fillMaxHeight(), contentAlignment = Alignment.Center) {
        AnimatedContent(
            targetState = image.value,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "Animated segment icon",
        ) { image ->
            icon(icon = image, description = null)
        }
    }
}

// Private method to modularize segment text.
@Composable
private fun SegmentText(textModifier: Modifier = Modifier, text: String, style: TextStyle, color: Color) {
    // Fills the available height and centers the label, and a long label is cut to a single line
    // ending in an ellipsis.
    Box(
        modifier = textModifier.padding(horizontal = 8.dp).fillMaxHeight(),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = color,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = style
        )
    }
}

@Composable
fun SegmentedButtonBounty(
    modifier: Modifier = Modifier,
    items: ItemList<SegmentItemText>,
    selectedIndex: Int,
    onSelectionChange: (Int) -> Unit,
    selectionAction: (Int) -> Any? = { null },
    selectedEnabledOnly: Boolean = true
) {
    // The rounded surface background is drawn once behind the whole row rather than behind each
    // segment.
    val outerModifier = modifier.background(
        color = AppTheme.colors.surface,
        shape = RoundedCornerShape(AppTheme.shapes.container)
    )
    Row(
        modifier = outerModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val dividerWidth = 1.dp
        // When selectedEnabledOnly is true, only items whose isEnabled is true are passed as
        // enabled; for example, three items with the middle one disabled give a two-item list.
        // Otherwise FlowFactory.all() is passed instead of a filtered list.
        val list = if (selectedEnabledOnly) {
            FlowFactory.fromList(items.filter { it.isEnabled })
        } else {
            FlowFactory.all()
        }
        // selectedIndex must lie in 0 until items.size; with three items, an index of 3 throws
        // IndexOutOfBoundsException.
        val selectedValue = items[selectedIndex]
        // SegmentedControl reports the chosen item rather than its position, so indexOf maps it
        // back to an index. Equal items resolve to the first match, and an item not in items gives
        // -1. The remember keys rebuild the lambda when items or the callback change.
        val onItemSelected = remember(items, onSelectionChange) {
            { selected: SegmentItemText ->
                onSelectionChange(items.indexOf(selected))
            }
        }
        SegmentedControl(
            divider = { dividerModifier, enabled -> SegmentDivider(dividerModifier, enabled) },
            dividerWidth = dividerWidth,
            items = items,
            enabledItems = list,
            selectedValue = selectedValue,
            onItemSelected = onItemSelected,
            onValueSelectionChanged = selectionAction,
            segment = { textModifier, text, style, color -> SegmentText(textModifier, text, style, color) }
        )

    }
}

@Composable
fun SegmentedButtonIconBounty(
    modifier: Modifier = Modifier,
    items: ItemList<SegmentItemIcon>,
    selectedIndex: Int,
    onSelectionChange: (Int) -> Unit,
    selectionAction: (Int) -> Any? = { null },
    selectedEnabledOnly: Boolean = true,
    onTestTagProvider: (Int) -> String? = { null },
) {
    val outerModifier = modifier.background(
        color = AppTheme.colors.surface,
        shape = RoundedCornerShape(AppTheme.shapes.container)
    )
    Row(
        modifier = outerModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val dividerWidth = 1.dp
        // Chooses the enabled items the same way as the text variant.
        val list = if (selectedEnabledOnly) {
            FlowFactory.fromList(items.filter { it.isEnabled })
        } else {
            FlowFactory.all()
        }
        // Has the same index precondition as the text variant.
        val selectedValue = items[selectedIndex]
        val onItemSelected = remember(items, onSelectionChange) {
            { selected: SegmentItemIcon ->
                onSelectionChange(items.indexOf(selected))
            }
        }
        // Besides the arguments the text variant passes, this also forwards onTestTagProvider,
        // whose default returns null for every index.
        SegmentedControl(
            divider = { dividerModifier, enabled -> SegmentDivider(dividerModifier, enabled) },
            dividerWidth = dividerWidth,
            items = items,
            enabledItems = list,
            selectedValue = selectedValue,
            onItemSelected = onItemSelected,
            onValueSelectionChanged = selectionAction,
            onTestTagProvider = onTestTagProvider,
            segment = { iconModifier, icon -> SegmentIcon(iconModifier, icon) }
        )
    }
}
