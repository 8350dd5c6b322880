package bounty.segment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.image.ImageBounty
import app.image.ImageSource
import app.theme3.AppTheme

/**
 * The segments of a segmented control, each an equal share of the row: the selected one is raised
 * on the primary colour ([SegmentedControlState] scales it and picks the segment under a tap),
 * and a divider stands between two segments, hidden beside the selected one. A tap on an enabled
 * segment that is not selected reports its item and hands its index to [onValueSelectionChanged].
 */
@Composable
private fun <T> RowScope.Segments(
    divider: @Composable (Modifier, Boolean) -> Unit,
    dividerWidth: Dp,
    items: List<T>,
    enabledItems: (Any?) -> Boolean,
    selectedValue: T,
    onItemSelected: (T) -> Unit,
    onValueSelectionChanged: (Int) -> Any?,
    onTestTagProvider: (Int) -> String?,
    segment: @Composable (Modifier, T, Boolean) -> Unit,
) {
    val state = remember { SegmentedControlState() }
    val density = LocalDensity.current
    val selectedIndex = items.indexOf(selectedValue)
    state.segmentCount = items.size
    state.selectedIndex = selectedIndex
    state.items = items.indices.filter { enabledItems(items[it]) }.toSet()
    state.onSegmentSelected = { index ->
        if (index != state.selectedIndex && index in state.items) {
            onItemSelected(items[index])
            onValueSelectionChanged(index)
        }
    }
    Row(
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .onSizeChanged { state.updateScaleForWidth(it.width, density) }
            .then(state.pointerModifier),
    ) {
        items.forEachIndexed { index, item ->
            if (index > 0) {
                divider(Modifier.width(dividerWidth), index == selectedIndex || index - 1 == selectedIndex)
            }
            val selected = index == selectedIndex
            val tag = onTestTagProvider(index)
            segment(
                Modifier
                    .weight(1f)
                    .then(state.scaleModifier(selected, index))
                    .background(
                        color = if (selected) AppTheme.colors.primary else Color.Transparent,
                        shape = RoundedCornerShape(AppTheme.shapes.container),
                    )
                    // The taps go through the state's gesture on the row; the semantics give a
                    // segment the same selection for accessibility services.
                    .semantics {
                        role = Role.Tab
                        this.selected = selected
                        onClick { state.onSegmentSelected(index); true }
                    }
                    .let { if (tag != null) it.testTag(tag) else it },
                item,
                selected,
            )
        }
    }
}

/** The control with a title in each segment. */
@Composable
internal fun RowScope.SegmentedControl(
    divider: @Composable (Modifier, Boolean) -> Unit,
    dividerWidth: Dp,
    items: List<SegmentItemText>,
    enabledItems: (Any?) -> Boolean,
    selectedValue: SegmentItemText,
    onItemSelected: (SegmentItemText) -> Unit,
    onValueSelectionChanged: (Int) -> Any?,
    onTestTagProvider: (Int) -> String? = { null },
    segment: @Composable (Modifier, String, TextStyle, Color) -> Unit,
) = Segments(divider, dividerWidth, items, enabledItems, selectedValue, onItemSelected, onValueSelectionChanged, onTestTagProvider) { modifier, item, selected ->
    segment(
        modifier,
        item.title,
        if (selected) AppTheme.typography.bodyMedium else AppTheme.typography.body,
        if (selected) AppTheme.colors.onPrimary else AppTheme.colors.textPrimary,
    )
}

/** The control with an icon in each segment: the item's selected icon while it is selected. */
@Composable
internal fun RowScope.SegmentedControl(
    divider: @Composable (Modifier, Boolean) -> Unit,
    dividerWidth: Dp,
    items: List<SegmentItemIcon>,
    enabledItems: (Any?) -> Boolean,
    selectedValue: SegmentItemIcon,
    onItemSelected: (SegmentItemIcon) -> Unit,
    onValueSelectionChanged: (Int) -> Any?,
    onTestTagProvider: (Int) -> String? = { null },
    segment: @Composable (Modifier, ImageSource) -> Unit,
) = Segments(divider, dividerWidth, items, enabledItems, selectedValue, onItemSelected, onValueSelectionChanged, onTestTagProvider) { modifier, item, selected ->
    val icon = if (selected) item.selectedDescription else item.defaultDescription
    if (icon != null) segment(modifier, icon) else androidx.compose.foundation.layout.Box(modifier.fillMaxHeight())
}

/** A segment's icon, in the size of the control's icons. */
@Composable
internal fun icon(icon: ImageSource, description: String?) {
    ImageBounty(modifier = Modifier.size(24.dp).semantics { description?.let { contentDescription = it } }, source = icon)
}
