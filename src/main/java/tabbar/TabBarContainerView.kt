/*
 * Shows the screens held by a Spotlight above a bottom tab bar, and acts as both the view that
 * receives state and the source of tab events. Nothing is drawn until render stores a ViewState in
 * Compose state, and each new state recomposes the bar. Taps on a tab and every change in the
 * spotlight's active index are pushed into one events relay. Consumers attach to that relay
 * through subscribe.
 */
package tabbar

import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.node.ParentNodeView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.image.ImageAdapter
import app.ui.ext.testTag
import com.bumble.appyx.core.composable.Children
import app.header.content.EventSinkFactory
import com.bumble.appyx.navmodel.spotlight.Spotlight
import com.bumble.appyx.navmodel.spotlight.activeIndex
import pm.tech.core.navigation.entity.Screen
import pm.tech.core.sdui.ImageConfig
import cancellation.Cancellable
import cancellation.Consumer
import app.theme3.AppTheme
import app.image.ImageSource
import ui.EventsDelegateFactory
import ui.RelayConsumer

/**
 * Unless the caller supplies a relay, events comes from EventsDelegateFactory.create(), so clicks
 * and activations reach only consumers registered through subscribe.
 */
internal class TabBarContainerView(
    private val spotlight: Spotlight<Screen>,
    private val adapter: ImageAdapter,
    private val events: RelayConsumer<TabBarContract.Intent2> = EventsDelegateFactory.create(),
) : ParentNodeView<Screen>, TabBarContract, EventSinkFactory<TabBarContract.Intent2> {
    /**
     * Starts as null and is only ever set to a non-null value, so after the first render NodeView
     * never goes back to drawing nothing.
     */
    private val state: MutableState<TabBarContract.ViewState?> = mutableStateOf(null)

    @Composable
    private fun BottomBar(modifier: Modifier = Modifier, state: TabBarContract.ViewState) {
        val color = AppTheme.colors.background

        Row(
            modifier = modifier
                .defaultMinSize(minHeight = 56.dp)
                .fillMaxWidth()
                .background(color)
        ) {
            // Each item gets an equal-width column, and its click sends its position in the list:
            // tapping the third item pushes ItemClicked(2).
            state.items.forEachIndexed { index, item ->
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .testTag(item.tabId)
                        .padding(top = AppTheme.dimens.small)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false),
                            onClick = { events.push(TabBarContract.Intent2.ItemClicked(index)) },
                        ),
                ) {
                    // The icon and the label share this tint, so a selected tab is shown in the
                    // primary color and every other tab in the secondary color.
                    val iconColor = if (item.isSelected) AppTheme.colors.primary else AppTheme.colors.secondary
                    Box(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                        val icons = AppTheme.icons
                        // Resolved once per icon name and kept across recompositions
                        val iconId by remember(item.icon) {
                            // The cast assumes the adapter turns a local config into
                            // ImageSource.Icon. Any other result throws ClassCastException during
                            // composition.
                            mutableIntStateOf(icons.resourceId((adapter.adapt(ImageConfig.Local(item.icon)) as ImageSource.Icon).token.value))
                        }
                        Icon(
                            painter = painterResource(iconId),
                            contentDescription = "",
                            modifier = Modifier.size(24.dp),
                            tint = iconColor,
                        )

                        // The 12dp badge sits on the top-end corner of the same Box as the 24dp
                        // icon, so it overlaps the icon rather than taking up layout space.
                        if (item.showBadge) {
                            Icon(
                                painter = painterResource(icons.badge),
                                contentDescription = null,
                                modifier = Modifier.size(12.dp).align(Alignment.TopEnd),
                                tint = AppTheme.colors.badge,
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(AppTheme.dimens.extraSmall))

                    Text(
                        text = item.text,
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        color = iconColor,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.label,
                    )
                }
            }
        }
    }

    @Composable
    override fun ParentNode<Screen>.NodeView(modifier: Modifier) {
        // Returning early means that before the first render no children are shown and the
        // activation collector below is not launched.
        val nonNullState = state.value
        if (nonNullState == null) {
            return
        }
        // Reports the active spotlight index as it changes
        LaunchedEffect(Unit) {
            // Collection runs in the effect's scope and is cancelled when NodeView leaves
            // composition. Keying on Unit keeps it from restarting on each new state.
            spotlight.activeIndex().collect { position ->
                events.push(TabBarContract.Intent2.ItemActivated(position))
            }
        }
        Column(modifier = modifier.fillMaxSize()) {
            // The children take all the height the bar leaves free, and the bar is at least 56dp
            // tall.
            Children(spotlight, Modifier.weight(1f), rememberTabTransitionHandler())
            BottomBar(state = nonNullState)
        }
    }

    /**
     * Delivery goes through the shared relay, and the returned Cancellable ends it for this
     * consumer.
     */
    override fun subscribe(consumer: Consumer<TabBarContract.Intent2>): Cancellable {
        return events.subscribe(consumer)
    }

    override fun render(newState: TabBarContract.ViewState) {
        setState(newState)
    }

    /**
     * Writing the Compose state schedules recomposition of NodeView and BottomBar with the new
     * items.
     */
    private fun setState(newState: TabBarContract.ViewState) {
        state.value = newState
    }
}
