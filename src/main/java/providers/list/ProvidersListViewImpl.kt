/*
 * Shows a providers block inside a lazy list, based on whatever state was last passed to render.
 * render stores that state in a Compose mutable state, so the single item emitted by itemListView
 * recomposes whenever it changes. getSpacing reads the same field to decide whether the block
 * takes space. Loading shows four shimmer placeholders, and Loaded shows a rounded card of
 * provider cells separated by dividers. Hidden, or no state yet, yields an empty item. Clicking a
 * cell pushes an event carrying the provider id through the events delegate, which through class
 * delegation also serves as this class's EventSinkFactory.
 */
package providers.list

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import appearance.ComponentAppearance
import appearance.IconAppearance
import appearance.TitleAppearance
import app.bounty.error.DividerBounty
import app.bounty.error.shimmer
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.theme3.AppTheme
import app.ui.ext.testTag
import app.ui.modifier.shapedBackground
import kotlinx.collections.immutable.ImmutableList as ItemList
import list.cell.ListCellComponent
import lists.Position
import lists.dividedInMiddle
import lists.isSingleOrBottom
import lists.isSingleOrTop
import provider.ProviderState
import pm.tech.block.providers.ProvidersContract
import ui.RelayConsumer
import ui.createEventsDelegate
import androidx.compose.ui.unit.DpSize

/**
 * The same delegate receives pushed click events and provides the EventSinkFactory implementation,
 * so sinks created from this view see what the cells push.
 */
class ProvidersListViewImpl(
    private val eventsDelegate: RelayConsumer<ProvidersContract.ProvidersEvent> = createEventsDelegate(),
) : BlockLayout, ProvidersContract,
    EventSinkFactory<ProvidersContract.ProvidersEvent> by eventsDelegate {

    /**
     * Null until the first render call. Because it is Compose state, each write makes readers in
     * itemListView recompose.
     */
    private var state by mutableStateOf<ProvidersContract.ProvidersState?>(null)

    @Composable
    private fun LoadingList(modifier: Modifier = Modifier) {
        // The placeholder card uses the same background, corner shape and padding as the loaded
        // list, so the block keeps a similar look while loading.
        Column(
            modifier = modifier
                .testTag("providers_listloading_shimmer_list")
                .shapedBackground(
                    AppTheme.colors.listBackground,
                    RoundedCornerShape(AppTheme.brushes.cornerRadius)
                )
                .padding(AppTheme.dimens.listPadding),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The placeholder always has four rows of 64 dp with 8 dp between them, however many
            // providers later arrive.
            repeat(4) {
                Spacer(
                    Modifier.fillMaxWidth()
                        .height(64.dp)
                        .shimmer()
                        .shapedBackground(
                            AppTheme.colors.shimmerPlaceholder,
                            RoundedCornerShape(AppTheme.brushes.cornerRadius)
                        )
                )
            }
        }
    }

    @Composable
    private fun ProvidersList(
        modifier: Modifier = Modifier,
        itemList: ItemList<ProviderState>,
    ) {
        Column(
            modifier = modifier
                .shapedBackground(
                    AppTheme.colors.listBackground,
                    RoundedCornerShape(AppTheme.brushes.cornerRadius)
                )
                .padding(AppTheme.dimens.listPadding)
        ) {
            // The first lambda is the divider content. The second renders each provider with its
            // Position, and the third argument, an Int, is ignored.
            itemList.dividedInMiddle({
                DividerBounty(
                    Modifier.background(AppTheme.colors.dividerBackground)
                        .padding(start = AppTheme.dimens.dividerStartPadding)
                )
            }) { provider: ProviderState, pos: Position, _: Int ->
                // Only enabled providers get a cell
                if (provider is ProviderState.Enabled) {
                    // The lambda captures the enabled provider's id, so the pushed event
                    // identifies which cell was clicked.
                    val callback = {
                        eventsDelegate.push(ProvidersContract.ProvidersEvent.OnProviderClicked(provider.id))
                    }
                    // Corner rounding follows the Position: a lone item is rounded at both top and
                    // bottom. A null gameCount shows an empty text beside the trailing icon, and a
                    // null icon gives no leading appearance.
                    ListCellComponent(
                        modifier = Modifier
                            .testTag("providers_list_list_cell_${provider.id}")
                            .clickable(onClick = callback),
                        isTopRounded = pos.isSingleOrTop(),
                        isBottomRounded = pos.isSingleOrBottom(),
                        centerContent = TitleAppearance.Default(
                            title = provider.title,
                            titleMaxLines = 2,
                            titleStyle = AppTheme.typography.title,
                            titleColor = AppTheme.colors.titleText
                        ),
                        leadingAppearance = provider.icon?.let { IconAppearance.Icon(it) },
                        trailingAppearance = ComponentAppearance.TextIcon(
                            text = provider.gameCount?.toString() ?: "",
                            icon = AppTheme.icons.trailingIcon,
                            iconTint = AppTheme.colors.iconTint,
                            textStyle = AppTheme.typography.label,
                            textColor = AppTheme.colors.secondaryText
                        )
                    )
                }
            }
        }
    }

    /**
     * Reads the same state as itemListView, so spacing and content change together on each render.
     * For example, a 16 dp default comes back as 16 dp while Loading or Loaded.
     */
    override fun getSpacing(defaultSpacing: Dp): Dp? {
        // A hidden or not yet known state takes no space
        return when (state) {
            null,
            is ProvidersContract.ProvidersState.Hidden -> null

            is ProvidersContract.ProvidersState.Loading,
            is ProvidersContract.ProvidersState.Loaded -> defaultSpacing
        }
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        // Exactly one item is always added, even when state is null. The early return only leaves
        // that item without content.
        lazyListScope.item {
            when (val value = state ?: return@item) {
                is ProvidersContract.ProvidersState.Hidden -> {
                }
                is ProvidersContract.ProvidersState.Loading -> {
                    // Unlike ProvidersList, the loading card is not given the caller's modifier.
                    LoadingList()
                }
                is ProvidersContract.ProvidersState.Loaded -> {
                    // The loaded list goes straight to ProvidersList. The size and listState
                    // parameters are not used by either branch.
                    ProvidersList(
                        modifier = modifier,
                        itemList = value.providers
                    )
                }
            }
        }
    }

    /**
     * Only stores the state; the drawing happens when the item from itemListView recomposes.
     */
    override fun render(state: ProvidersContract.ProvidersState) {
        this.state = state
    }
}
