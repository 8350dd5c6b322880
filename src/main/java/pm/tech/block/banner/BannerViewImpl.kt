/*
 * Shows a banner image as a single lazy-list item and reports taps on it as events. render stores
 * the latest state in Compose state, so the item recomposes whenever that state changes.
 * itemListView draws the image only while that state is Shown. A tap pushes BannerClicked into
 * eventsDelegate, which delivers it to the consumers registered through subscribe.
 */
package pm.tech.block.banner

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cancellation.Cancellable
import cancellation.Consumer
import app.header.content.EventSinkFactory
import app.image.ImageBounty
import app.image.ImageSource
import app.list.ListItemView
import ui.EventsDelegate
import ui.EventsDelegateFactory
import app.theme3.AppTheme

internal class BannerViewImpl(
    private val eventsDelegate: EventsDelegate<BannerView.Event> = EventsDelegateFactory.create<BannerView.Event>()
) : EventSinkFactory<BannerView.Event>,
    BannerView,
    ListItemView {

    /**
     * Stays null until render is first called; composables that read it recompose on each
     * assignment.
     */
    private var state by mutableStateOf<BannerView.State?>(null)

    @Composable
    private fun Banner(
        image: ImageSource,
        retryHash: Int,
        type: BannerAppearanceConfig.BannerType
    ) {
        // BIG banners get a fixed height of 296dp, while other types leave the height to the
        // image; clip comes after padding, so the rounded corners apply to the image bounds rather
        // than the padded area.
        val modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = AppTheme.dimens.top,
                vertical = AppTheme.dimens.bottom
            )
            .then(
                if (type == BannerAppearanceConfig.BannerType.BIG) Modifier.height(296.dp) else Modifier
            )
            .clip(RoundedCornerShape(AppTheme.dimens.top))

        val interactionSource = remember { MutableInteractionSource() }
        val indication = ripple(bounded = false)
        // Keyed on this view instance, so recompositions reuse the same click lambda.
        val onClick = remember(this) { { eventsDelegate.push(BannerView.Event.BannerClicked) } }
        val clickableModifier = modifier
            .clickable(
                interactionSource = interactionSource,
                indication = indication,
                onClick = onClick
            )

        // A new Shown state with a different retryHash hands the image a different retryKey.
        ImageBounty(
            modifier = clickableModifier,
            source = image,
            retryKey = retryHash
        )
    }

    override fun render(state: BannerView.State) {
        this.state = state
    }

    override fun subscribe(consumer: Consumer<BannerView.Event>): Cancellable {
        return eventsDelegate.subscribe(consumer)
    }

    /**
     * For example, a height of 120f gives 120.dp while the banner is shown; Hidden, or no render
     * yet, gives null.
     */
    override fun toHeightDp(height: Float): Dp? {
        return when (state) {
            BannerView.State.Hidden, null -> null
            is BannerView.State.Shown -> height.dp
        }
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        key: Long,
        listState: LazyListState
    ) {
        lazyListScope.item {
            // Copying the delegated property into a local val allows the smart cast to Shown
            // below.
            when (val state = state) {
                BannerView.State.Hidden, null -> {
                    // hidden
                }

                is BannerView.State.Shown -> {
                    Banner(
                        image = state.image,
                        retryHash = state.retryHash,
                        type = state.type
                    )
                }
            }
        }
    }
}
