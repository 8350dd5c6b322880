/*
 * Renders the menu button as one lazy-list item in Compose. accept casts the incoming object and
 * stores it in a Compose MutableState, and itemListView reads that state. Until the first state
 * arrives, nothing is emitted. Row taps are pushed into the relay delegate, which passes them to
 * consumers added through subscribe.
 */
package app.menubutton

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.bounty.error.DividerBounty
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.image.ImageBounty
import app.theme3.AppTheme
import app.ui.ext.testTag
import cancellation.Cancellable
import cancellation.Consumer
import ui.EventsDelegateFactory
import ui.RelayConsumer
import androidx.compose.ui.unit.DpSize
import app.menubutton.MenuButtonView.ViewState

class MenuButtonViewImpl(
    private val eventsDelegate: RelayConsumer<MenuButtonView.ViewEvent> = EventsDelegateFactory.create()
) : BlockLayout, MenuButtonView, EventSinkFactory<MenuButtonView.ViewEvent> {

    /**
     * Null until the first accept. Holding it in mutableStateOf lets Compose recompose readers
     * when a new snapshot replaces it.
     */
    private val state: MutableState<ViewState?> = mutableStateOf(null)

    override
    fun accept(`object`: Any?) {
        // Any value that is not a ViewState, including null, throws ClassCastException here.
        this.updateState(`object` as MenuButtonView.ViewState)
    }

    override
    fun subscribe(consumer: Consumer<MenuButtonView.ViewEvent>): Cancellable {
        return eventsDelegate.subscribe(consumer)
    }

    override
    fun toDp(f: Float): Dp? {
        // Returns null whatever value is given.
        return null
    }

    fun updateState(state: ViewState) {
        this.state.value = state
    }

    override
    fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        // Before the first state, this view adds no item to the list.
        val viewState = state.value ?: return
        // The key joins title and testTag, e.g. "Settings" and "menu" give "Settingsmenu_button",
        // and a null testTag appears as the text null. LazyList keys must be unique, so two
        // buttons with the same title and tag cannot share one list.
        lazyListScope.item(key = "${viewState.title}${viewState.testTag}_button") {
            // animateItem relies on the stable key above. background and clickable come before
            // padding, so the padded insets are painted and also respond to taps.
            val containerModifier = Modifier
                .animateItem()
                .fillMaxWidth()
                .testTag(viewState.testTag)
                .background(AppTheme.colors.background)
                .clickable {
                    // Each tap pushes one Click, which the presenter maps to a dispatched action.
                    eventsDelegate.push(MenuButtonView.ViewEvent.Click)
                }
                .padding(
                    start = AppTheme.spacing.horizontalInset,
                    top = AppTheme.spacing.contentGap,
                    bottom = AppTheme.spacing.contentGap,
                    end = 0.dp
                )
            Row(
                modifier = containerModifier
            ) {
                // The leading icon is fixed at 24dp and centred vertically.
                ImageBounty(
                    modifier = Modifier
                        .padding(AppTheme.spacing.contentGap)
                        .size(24.dp)
                        .align(Alignment.CenterVertically),
                    source = viewState.leadingIcon
                )
                // weight(1f) gives the title the space left after the icons, and a long title is
                // cut to one line with an ellipsis so the trailing icons stay visible.
                Text(
                    modifier = Modifier
                        .padding(horizontal = AppTheme.spacing.contentGap)
                        .align(Alignment.CenterVertically)
                        .weight(1f),
                    text = viewState.title,
                    color = AppTheme.colors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.title
                )
                Row(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The status icon is drawn only when one was resolved, while the trailing icon
                    // is always drawn.
                    if (viewState.statusIcon != null) {
                        ImageBounty(
                            modifier = Modifier.padding(end = AppTheme.spacing.statusIconGap),
                            source = viewState.statusIcon
                        )
                    }
                    ImageBounty(
                        modifier = Modifier.padding(end = AppTheme.spacing.trailingIconGap),
                        source = viewState.trailingIcon
                    )
                }
            }
            // The divider is emitted inside the same keyed item as the row, so it is added and
            // removed with the button.
            DividerBounty(
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
