/*
 * Renders a menu group as rows inside a lazy list that the caller supplies, drawing them from the
 * latest ViewModel pushed in through updateState. The model is kept in Compose snapshot state, so
 * each update recomposes the rows, and nothing is emitted before the first update. itemListView
 * maps each model item to a title header, a section heading or a button row, and the header and
 * button rows share the Content layout. Taps become ScreenEvents sent through the events delegate,
 * which also backs this class's EventSinkFactory implementation by delegation.
 */
package pm.tech.block.menu.group

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.component.BlockLayout
import app.bounty.error.DividerBounty
import ui.EventsDelegate
import ui.createEventsDelegate
import app.header.content.EventSinkFactory
import icons.Icon
import app.image.ImageSource
import pm.tech.block.menu.group.MenuGroupScreen.ScreenEvent
import pm.tech.block.menu.group.MenuGroupScreen.ViewModel
import app.ui.ext.testTag
import app.theme3.AppTheme
import androidx.compose.ui.unit.DpSize

/**
 * The same delegate instance both implements EventSinkFactory for this class and receives the
 * click events posted below, so a delegate passed in from outside carries the events this view
 * produces.
 */
internal class MenuGroupViewImpl(
        private val eventsDelegate: EventsDelegate<ScreenEvent> = createEventsDelegate(),
) : BlockLayout,
        MenuGroupScreen,
        EventSinkFactory<ScreenEvent> by eventsDelegate {

    /**
     * Snapshot state: itemListView reads it, so replacing it makes Compose recompose the list;
     * null means no model has arrived yet.
     */
    private var state by mutableStateOf<ViewModel?>(null)

    /**
     * Replaces the whole model at once, and the lazy list's item keys decide which rows are kept,
     * moved or animated.
     */
    override fun updateState(state: ViewModel) {
        this.state = state
    }

    /**
     * Returns null whatever width is passed.
     */
    override fun itemSpacing(width: Float): Dp? = null

    override fun itemListView(
            lazyListScope: LazyListScope,
            modifier: Modifier,
            id: DpSize,
            listState: LazyListState,
    ) {
        // With no model yet, the scope gets no items at all.
        val state = state ?: return

        // Keys come from itemKey, so Compose can match rows across updates and let animateItem
        // animate insertions, removals and moves.
        lazyListScope.itemsIndexed(
                items = state.items,
                key = { index, item -> itemKey(index, item) },
        ) { _, item ->
            when (item) {
                is ViewModel.Item.Title -> Title(
                        item = item,
                        modifier = Modifier.animateItem(),
                )
                is ViewModel.Item.SectionTitle -> {
                    // Section headings have no click handler; the text runs on a single line and
                    // is cut with an ellipsis.
                    Text(
                            modifier = Modifier
                                    .animateItem()
                                    .testTag(item.testTag)
                                    .fillMaxWidth()
                                    .background(AppTheme.colors.secondaryBackground)
                                    .padding(
                                            horizontal = AppTheme.dimensions.large,
                                            vertical = AppTheme.dimensions.midStandard,
                                    ),
                            text = item.title,
                            style = AppTheme.typography.body1Medium,
                            color = AppTheme.colors.secondaryContentPrimary,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                    )
                }
                is ViewModel.Item.Button -> Button(
                        modifier = Modifier.animateItem(),
                        item = item,
                )
            }
        }
    }

    /**
     * Each key joins a kind prefix, the test tag and the index, so a Button with tag "pay" at
     * index 3 gets "button_pay_3". The prefix keeps a title and a button that share a tag apart,
     * and the index keeps duplicate tags unique. Because of the index, an item that changes
     * position also gets a new key.
     */
    private fun itemKey(i: Int, item: ViewModel.Item) = when (item) {
        is ViewModel.Item.Button -> "button_${item.testTag}_$i"
        is ViewModel.Item.SectionTitle -> "section_title_${item.testTag}_$i"
        is ViewModel.Item.Title -> "title_${item.testTag}_$i"
    }

    /**
     * Group header row, with a chevron on the right that shows whether the group is expanded.
     */
    @Composable
    private fun Title(
            item: ViewModel.Item.Title,
            modifier: Modifier = Modifier,
    ) {
        Content(
                modifier = modifier
                        .testTag(item.testTag)
                        .fillMaxWidth()
                        .background(AppTheme.colors.secondaryBackground)
                        .clickable {
                            // Reset is sent on every tap, whether the group is expanded or
                            // collapsed.
                            eventsDelegate.notifyWakeup(ScreenEvent.Reset)
                        }
                        .padding(
                                start = AppTheme.dimensions.medium,
                                top = AppTheme.dimensions.default,
                                end = 0.dp,
                                bottom = 0.dp,
                        ),
                icon = item.leadingIcon,
                text = item.title,
                trailingContent = {
                    // Chevron turns upside down while the group is expanded
                    val chevronRotation by animateFloatAsState(
                            targetValue = if (item.isExpanded) {
                                // animateFloatAsState moves between 0 and 180 degrees instead of
                                // snapping when isExpanded flips.
                                180f
                            } else {
                                0f
                            }
                    )

                    Icon(
                            modifier = Modifier
                                    .padding(
                                            top = AppTheme.dimensions.small,
                                            end = AppTheme.dimensions.tiny,
                                            bottom = AppTheme.dimensions.small,
                                    )
                                    .rotate(chevronRotation),
                            icon = item.trailingIcon,
                    )
                },
        )

        // A collapsed group closes with this divider. When it is expanded, Button draws the
        // divider under the row flagged isLastInGroup.
        if (item.isExpanded.not()) {
            DividerBounty(
                    modifier = Modifier.fillMaxWidth(),
            )
        }
    }

    /**
     * A button row. Consecutive buttons in a section read as one rounded card on top of the
     * secondary background.
     */
    @Composable
    private fun Button(
            modifier: Modifier = Modifier,
            item: ViewModel.Item.Button,
    ) {
        // Only the first row rounds its top corners and only the last row rounds its bottom ones.
        // A row that is both first and last is rounded on all four, and middle rows stay square so
        // the rows join seamlessly.
        val cornerRadii = RoundedCornerShape(
                topStart = if (item.isFirstInSection) {
                    AppTheme.constants.cornerRadiiLarge
                } else {
                    0.dp
                },
                topEnd = if (item.isFirstInSection) {
                    AppTheme.constants.cornerRadiiLarge
                } else {
                    0.dp
                },
                bottomStart = if (item.isLastInSection) {
                    AppTheme.constants.cornerRadiiLarge
                } else {
                    0.dp
                },
                bottomEnd = if (item.isLastInSection) {
                    AppTheme.constants.cornerRadiiLarge
                } else {
                    0.dp
                },
        )

        // Modifier order matters. The outer background fills the full width, including the small
        // horizontal inset. Clip comes before clickable so the ripple stays inside the rounded
        // shape, and only then is the primary background painted within that shape.
        Content(
                modifier = modifier
                        .testTag(item.testTag)
                        .fillMaxWidth()
                        .background(AppTheme.colors.secondaryBackground)
                        .padding(horizontal = AppTheme.dimensions.small)
                        .clip(cornerRadii)
                        .clickable {
                            // The item's own id is sent, so the handler can tell buttons apart.
                            eventsDelegate.notifyWakeup(ScreenEvent.ButtonClicked(item.id))
                        }
                        .background(
                                color = AppTheme.colors.primaryBackground,
                                shape = cornerRadii,
                        )
                        .padding(
                                start = AppTheme.dimensions.default,
                                top = AppTheme.dimensions.default,
                                end = 0.dp,
                                bottom = 0.dp,
                        ),
                icon = item.leadingIcon,
                text = item.title,
                showDivider = !item.isLastInSection,
                trailingContent = {
                    Icon(
                            modifier = Modifier
                                    .padding(
                                            top = AppTheme.dimensions.small,
                                            end = AppTheme.dimensions.tiny,
                                            bottom = AppTheme.dimensions.small,
                                    ),
                            icon = item.trailingIcon,
                    )
                },
        )

        // A strip of secondary background after the last button of a section or group, which
        // separates one card from the next.
        if (item.isLastInSection || item.isLastInGroup) {
            Spacer(
                    modifier = Modifier
                            .height(AppTheme.dimensions.small)
                            .fillMaxWidth()
                            .background(color = AppTheme.colors.secondaryBackground),
            )
        }

        // Closes an expanded group; a collapsed group gets its divider from Title instead.
        if (item.isLastInGroup) {
            DividerBounty(
                    modifier = Modifier.fillMaxWidth(),
            )
        }
    }

    /**
     * Shared row layout of optional icon, title and trailing content, followed by bottom spacing
     * and an optional inset divider.
     */
    @Composable
    private fun Content(
            modifier: Modifier = Modifier,
            icon: ImageSource?,
            text: String,
            showDivider: Boolean = false,
            trailingContent: @Composable () -> Unit,
    ) {
        Column(
                modifier = modifier,
        ) {
            Row(
                    modifier = Modifier.fillMaxWidth(),
            ) {
                // Without an icon, the text starts right after its own horizontal padding.
                if (icon != null) {
                    Icon(
                            modifier = Modifier
                                    .padding(AppTheme.dimensions.default)
                                    .size(24.dp)
                                    .align(alignment = Alignment.CenterVertically),
                            icon = icon,
                    )
                }

                // Weight 1f gives the text all the width left over, which pins the trailing
                // content to the end; long titles are then cut with an ellipsis.
                Text(
                        modifier = Modifier
                                .padding(horizontal = AppTheme.dimensions.default)
                                .align(alignment = Alignment.CenterVertically)
                                .weight(weight = 1f),
                        text = text,
                        style = AppTheme.typography.body1Medium,
                        color = AppTheme.colors.primaryContentPrimary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                )

                trailingContent()
            }

            // Callers pad only the top, with default, and set the bottom to zero, so this spacer
            // gives the matching gap below the row and above any divider.
            Spacer(
                    modifier = Modifier.height(AppTheme.dimensions.default),
            )

            // Drawn between buttons of a section, inset slightly from the start; Button turns it
            // off for the section's last row.
            if (showDivider) {
                DividerBounty(
                        modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                        start = AppTheme.dimensions.tiny,
                                ),
                )
            }
        }
    }
}
