/*
 * Compose implementation of the access-restricted view inside a lazy list. accept stores the
 * latest state in Compose state, and itemListView adds one list item that reads it, so each new
 * state recomposes that item. Button clicks are pushed into the events delegate. subscribe hands
 * consumers to the same delegate, so subscribers receive those clicks.
 */
package app.accessrestricted

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.accessrestricted.AccessRestrictedView.ViewEvent
import app.accessrestricted.AccessRestrictedView.ViewState
import app.component.BlockLayout
import app.image.ImageBounty
import app.theme3.AppTheme
import app.ui.ext.testTag
import bounty.button.ButtonBounty
import cancellation.Cancellable
import cancellation.Consumer
import ui.EventsDelegateFactory
import ui.RelayConsumer
import androidx.compose.ui.unit.DpSize

/**
 * Shows an icon, a title, a message and sign-up / sign-in buttons.
 */
internal class AccessRestrictedViewImpl(
    private val eventsDelegate: RelayConsumer<ViewEvent> = EventsDelegateFactory.create()
) : BlockLayout, AccessRestrictedView {

    /**
     * This is null until the first accept, and while it is null the list item draws nothing.
     * Because it is backed by mutableStateOf, each write makes readers recompose.
     */
    private var state: ViewState? by mutableStateOf(null)

    @Composable
    private fun renderAccessRestricted(viewState: ViewState) {
        // Children are stacked top to bottom and centred horizontally. The top and horizontal
        // padding come from the theme's spacing.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = AppTheme.spacing.blockTop)
                .padding(horizontal = AppTheme.spacing.blockHorizontal),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The icon is drawn in a fixed 40 by 40 dp square, whatever the size of the source.
            ImageBounty(
                modifier = Modifier
                    .testTag("access_restricted_icon")
                    .size(40.dp),
                source = viewState.icon
            )

            Spacer(modifier = Modifier.height(AppTheme.spacing.iconSpacing))

            // Unlike the message, the title sets no textAlign. The column centres the text block,
            // but wrapped lines inside it keep the default alignment.
            Text(
                text = viewState.title,
                color = AppTheme.colors.titleText,
                style = AppTheme.typography.title
            )

            Spacer(
                modifier = Modifier
                    .testTag("access_restricted_title")
                    .height(AppTheme.spacing.titleSpacing)
            )

            Text(
                text = viewState.message,
                color = AppTheme.colors.bodyText,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body
            )

            Spacer(
                modifier = Modifier
                    .testTag("access_restricted_message")
                    .height(AppTheme.spacing.messageSpacing)
            )

            // Sign-up sits above sign-in. Each click pushes its event without any check, and the
            // presenter decides what follows.
            ButtonBounty(
                modifier = Modifier.testTag("access_restricted_sign_up_button"),
                onClick = { eventsDelegate.push(ViewEvent.SignUpClicked) },
                entity = viewState.sighUpButton
            )

            Spacer(modifier = Modifier.height(AppTheme.spacing.buttonSpacing))

            ButtonBounty(
                modifier = Modifier.testTag("access_restricted_sign_in_button"),
                onClick = { eventsDelegate.push(ViewEvent.SignInClicked) },
                entity = viewState.signInButton
            )
        }
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        value: DpSize,
        listState: LazyListState
    ) {
        // Adds exactly one item. The modifier, value and listState parameters are not used here.
        lazyListScope.item {
            state?.let { viewState -> renderAccessRestricted(viewState) }
        }
    }

    override fun accept(state: ViewState) {
        this.state = state
    }

    /**
     * Returns whatever Cancellable the delegate gives for this consumer.
     */
    override fun subscribe(consumer: Consumer<ViewEvent>): Cancellable {
        return eventsDelegate.subscribe(consumer)
    }

    /**
     * Always returns null, so this view offers no dp conversion.
     */
    override fun toDp(value: Float): Dp? {
        return null
    }
}
