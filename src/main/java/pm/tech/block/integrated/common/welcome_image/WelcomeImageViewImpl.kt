/*
 * Renders a dismissible banner image as a single item in a lazy list, driven by view states pushed
 * in from outside. updateState stores the latest state in a Compose MutableState, and
 * itemListView's item reads it, so the item recomposes on each new state and shows nothing before
 * the first one. The composable shows a remote image cropped to a fixed 160 dp height, with a
 * shimmer placeholder while loading or after a failure, and overlays a round close button at the
 * top-right. Tapping that button pushes OnCloseClick into the events delegate, which passes it to
 * consumers registered through subscribe.
 */
package pm.tech.block.integrated.common.welcome_image

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.bounty.error.shimmer
import app.component.BlockLayout
import app.image.DrawIcon
import app.image.RemoteImage
import app.theme3.AppTheme
import app.ui.ext.testTag
import app.ui.modifier.shapedBackground
import cancellation.Cancellable
import cancellation.Consumer
import ui.EventsDelegateFactory
import ui.RelayConsumer
import view.StateObserver
import androidx.compose.ui.unit.DpSize

internal class WelcomeImageViewImpl(
    private val eventsDelegate: RelayConsumer<WelcomeImageView.Event> = EventsDelegateFactory.create(),
) : BlockLayout, WelcomeImageView,
    StateObserver<WelcomeImageView.ViewState> {

    /**
     * Starts as null, and because it is Compose state, each write from updateState recomposes the
     * list item that reads it.
     */
    private val state: MutableState<WelcomeImageView.ViewState?> = mutableStateOf(null)

    override fun subscribe(consumer: Consumer<WelcomeImageView.Event>): Cancellable {
        return eventsDelegate.subscribe(consumer)
    }

    // This block provides no size of its own.
    override fun toDp(value: Float): Dp? = null

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        lazyListScope.item {
            // The state is read inside the item lambda so that the item tracks its changes, and a
            // null state leaves the item empty.
            this@WelcomeImageViewImpl.state.value?.let {
                WelcomeImageView(modifier, it.image.url)
            }
        }
    }

    override fun updateState(vs: WelcomeImageView.ViewState) {
        state.value = vs
    }

    @Composable
    private fun LoadingView() {
        // The same placeholder serves loading and error, so a failed image leaves a shimmering box
        // instead of blank space.
        Spacer(
            Modifier
                .shimmer()
                .fillMaxSize()
                .background(AppTheme.colors.shimmer)
        )
    }

    @Composable
    private fun WelcomeImageView(modifier: Modifier = Modifier, imageUrl: String) {
        Box(modifier = modifier) {
            RemoteImage(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(160.dp),
                url = imageUrl,
                contentScale = ContentScale.Crop,
                onLoading = { LoadingView() },
                onError = { LoadingView() },
            )

            // Modifier order matters here: the first padding insets the circle from the corner,
            // clickable covers the circle, and the second padding grows it around the 24 dp icon,
            // so with medium spacing m the circle is 24 + 2m dp across.
            DrawIcon(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(AppTheme.spacing.medium)
                    .shapedBackground(AppTheme.colors.background, CircleShape)
                    .clickable {
                        eventsDelegate.push(WelcomeImageView.Event.OnCloseClick)
                    }
                    .padding(AppTheme.spacing.medium)
                    .size(24.dp)
                    .testTag("close_icon"),
                icon = AppTheme.icons.icClose,
                tint = AppTheme.colors.icon,
            )
        }
    }
}
