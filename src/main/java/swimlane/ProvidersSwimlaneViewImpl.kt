/*
 * Keeps the latest providers-block state and turns it into one lazy-list item: a section heading
 * above a horizontal row of provider cards. Callers push state through render, which sets an
 * observable field. indicatorSize and itemListView both read that field, so the item recomposes
 * when it changes. User clicks go back out as events pushed to eventsDelegate, and listeners
 * attach to it through subscribe. Nothing is drawn until render has been called with Loading or
 * Loaded.
 */
package swimlane

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import app.bounty.error.Content
import app.bounty.error.SectionHeadingComponent
import app.component.BalanceItem
import app.header.content.EventSinkFactory
import app.theme3.AppTheme
import cancellation.Cancellable
import cancellation.Consumer
import kotlinx.collections.immutable.ImmutableList as ItemList
import pm.tech.block.integrated.providers.IntegratedProvidersContract
import provider.ProviderComponent
import provider.ProviderState
import ui.EventsDelegateFactory
import ui.RelayConsumer

class ProvidersSwimlaneViewImpl(
    private val eventsDelegate: RelayConsumer<IntegratedProvidersContract.Event> = EventsDelegateFactory.create(),
) : EventSinkFactory<IntegratedProvidersContract.Event>, IntegratedProvidersContract, BalanceItem {

    /**
     * Stays null until the first render. Because it is backed by mutableStateOf, composables that
     * read it recompose when render replaces it.
     */
    private var state by mutableStateOf<IntegratedProvidersContract.State?>(null)
//region Events
    override fun subscribe(consumer: Consumer<IntegratedProvidersContract.Event>): Cancellable {
        @Suppress("UNCHECKED_CAST")
        return eventsDelegate.subscribe(consumer as Consumer<IntegratedProvidersContract.Event>)
    }

//endregion

//region State
    override fun render(state: IntegratedProvidersContract.State) {
        // Only stores the state. Drawing happens later, when Compose reads the field inside the
        // list item.
        this.state = state
    }

//endregion

//region Indicator
    override fun indicatorSize(strokeWidth: Dp): Dp? {
        // Gives no size while nothing should show, meaning Hidden or not yet rendered. Otherwise
        // it returns the given stroke width unchanged, so 2.dp in gives 2.dp out.
        return when (state) {
            is IntegratedProvidersContract.State.Hidden, null -> null

            is IntegratedProvidersContract.State.Loading,
            is IntegratedProvidersContract.State.Loaded,
            -> strokeWidth
        }
    }

//endregion

//region LazyList item
    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        lastItemViewPadding: DpSize,
        listState: LazyListState,
    ) {
        // Always adds exactly one item, even for Hidden or null state; in those cases the item
        // emits no content.
        lazyListScope.item {

            // Copying the delegated property into a local allows smart casts and keeps a single
            // snapshot for the branches below.
            when (val currentState = state) {
                null -> Unit
                is IntegratedProvidersContract.State.Hidden -> Unit
                is IntegratedProvidersContract.State.Loading -> {
                    // Loading and Loaded draw the same preview, so any visible difference comes
                    // only from the title, button text and providers they carry.
                    ProvidersPreview(
                        leftText = currentState.title,
                        rightText = currentState.viewAllButton,
                        providers = currentState.providers,
                    )
                }
                is IntegratedProvidersContract.State.Loaded -> {
                    ProvidersPreview(
                        leftText = currentState.title,
                        rightText = currentState.viewAllButton,
                        providers = currentState.providers,
                    )
                }
            }
        }
    }

//endregion

//region Preview
    @Composable
    private fun ProvidersPreview(
        modifier: Modifier = Modifier,
        leftText: String?,
        rightText: String?,
        providers: ItemList<ProviderState>,
    ) {
        Column(modifier = modifier) {
            val typography = AppTheme.typography
            val colors = AppTheme.colors

            // Keyed only on leftText, so the Content is rebuilt when the text changes but not when
            // only the theme's typography or colors change. A null text gives null left content.
            val leftContent by remember(leftText) {
                mutableStateOf(
                    leftText?.let {
                        Content(
                            label = Content.Label(text = it, textStyle = typography.bodySemibold, color = colors.textPrimary),
                        )
                    },
                )
            }
            val trailingIcon = AppTheme.icons.trailingIcon
            val trailingIconTint = colors.iconAccent
            // Same pattern as the left side. A non-null rightText also gets the trailing icon with
            // the accent tint, while null leaves the heading with no right content.
            val rightContent by remember(rightText) {
                mutableStateOf(
                    rightText?.let {
                        Content(
                            label = Content.Label(text = it, textStyle = typography.body, color = colors.textAccent),
                            rightContent = Content.RightContent.Icon(
                                resId = trailingIcon,
                                tint = trailingIconTint,
                            ),
                        )
                    },
                )
            }

            // Tapping the right side pushes OnViewAllProvidersClicked to eventsDelegate, which
            // forwards it to subscribers.
            SectionHeadingComponent(
                modifier = Modifier.fillMaxWidth(),
                leftContent = leftContent,
                rightContent = rightContent,
                tag = "providersPreview",
                onRightClick = {
                    eventsDelegate.push(IntegratedProvidersContract.Event.OnViewAllProvidersClicked)
                },
            )
            // PaddingValues with a single value applies the horizontal spacing on all four sides
            // of the row, not just left and right.
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.itemSpacing),
                contentPadding = PaddingValues(AppTheme.spacing.horizontal),
            ) {
                // Draws one card per provider; an empty list leaves only the heading. A card click
                // forwards the id the card reports as OnProviderClicked.
                items(providers) { item ->
                    ProviderComponent(
                        modifier = Modifier,
                        description = item,
                        onClick = { providerId ->
                            eventsDelegate.push(IntegratedProvidersContract.Event.OnProviderClicked(providerId))
                        },
                    )
                }
            }
        }
    }

//endregion
}
