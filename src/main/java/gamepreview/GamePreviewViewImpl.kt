/*
 * Renders one game preview as a single lazy list item. render stores the latest
 * BlockContract.State in Compose state, and itemListView reads it, so each new state recomposes
 * the item. Taps on the provider line, the demo and play buttons and the error button are pushed
 * through eventsDelegate. The same delegate backs the EventSinkFactory interface by delegation, so
 * subscribers to this view receive those pushes.
 */
package gamepreview

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.bounty.error.errorViewWithAction
import app.bounty.error.shimmer
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.image.RemoteImageBounty
import app.theme3.AppTheme
import app.ui.modifier.shapedBackground
import bounty.button.ButtonBounty
import ui.RelayConsumer
import ui.createEventsDelegate

/**
 * The preview sheet of one game: its picture, title and provider over the play and demo
 * buttons; a placeholder while it loads and the configured error view when it can't be shown.
 */
class GamePreviewViewImpl(
    private val eventsDelegate: RelayConsumer<BlockContract.Event> = createEventsDelegate(),
) : BlockLayout, BlockContract, EventSinkFactory<BlockContract.Event> by eventsDelegate {

    /**
     * Stays null until the first render call, and while it is null the item draws nothing. It is
     * backed by mutableStateOf so that writes from render cause recomposition.
     */
    private var state by mutableStateOf<BlockContract.State?>(null)

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        // Always exactly one list item, whatever the state; size and listState are not read here.
        lazyListScope.item {
            // The same horizontal large-spacing padding frames the placeholder, the loaded column
            // and the error view.
            val padded = modifier.padding(horizontal = AppTheme.spacing.large)
            // return@item leaves only this item empty; the rest of the list is not affected.
            when (val value = state ?: return@item) {
                // The placeholder keeps the picture's 16:9 shape, shimmering, with corners rounded
                // by the large spacing value.
                BlockContract.State.LoadingState -> Spacer(
                    padded.fillMaxWidth().aspectRatio(16f / 9f).shimmer()
                        .shapedBackground(AppTheme.colors.shimmerPlaceholder, RoundedCornerShape(AppTheme.spacing.large))
                )

                is BlockContract.State.LoadedState -> Column(
                    modifier = padded,
                    verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.medium)
                ) {
                    (value.altImageUrl ?: value.imageUrl)?.let { image ->
                        RemoteImageBounty(modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f), url = image)
                    }
                    // The picture above this title uses altImageUrl when it is set and imageUrl
                    // otherwise, and is left out when both are null.
                    Text(text = value.title, style = AppTheme.typography.title, color = AppTheme.colors.textPrimary)
                    // The provider line is the only tappable text in the sheet; a tap pushes
                    // ProviderClicked.
                    Text(
                        modifier = Modifier.clickable { eventsDelegate.push(BlockContract.Event.ProviderClicked) },
                        text = value.subtitle,
                        style = AppTheme.typography.body,
                        color = AppTheme.colors.accent
                    )
                    // Both buttons take weight 1, so with a demo button the two split the row's
                    // width equally; without one the play button fills the row.
                    Row(horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.medium)) {
                        value.demoButton?.let { demo ->
                            ButtonBounty(
                                modifier = Modifier.weight(1f),
                                onClick = { eventsDelegate.push(BlockContract.Event.DemoClicked) },
                                entity = demo
                            )
                        }
                        ButtonBounty(
                            modifier = Modifier.weight(1f),
                            onClick = { eventsDelegate.push(BlockContract.Event.PlayClicked) },
                            entity = value.playButton
                        )
                    }
                    // A fixed 16.dp gap under the buttons, added to the column's medium spacing.
                    Spacer(Modifier.height(16.dp))
                }

                is BlockContract.State.ErrorState -> errorViewWithAction(
                    modifier = padded,
                    title = value.title,
                    buttonEntity = value.actionButton,
                    onButtonClick = {
                        eventsDelegate.push(
                            if (value.errorReason == Cashback.State.Content.Error.ErrorReason.NOT_FOUND) {
                                // Only a NOT_FOUND reason gives NotFoundButtonClicked; every other
                                // reason gives ErrorButtonClicked.
                                BlockContract.Event.NotFoundButtonClicked
                            } else {
                                BlockContract.Event.ErrorButtonClicked
                            }
                        )
                    }
                )
            }
        }
    }

    override fun render(state: BlockContract.State) {
        // This only stores the state; drawing happens when Compose recomposes the item that reads
        // it.
        this.state = state
    }
}
