/*
 * Renders the email confirmation screen as one lazy-list item in Compose and relays user clicks to
 * subscribers. render stores the latest State in a Compose-observable field, and itemListView
 * reads that field and adds nothing until a first state has been rendered. The layout stacks an
 * optional icon and title, then the subtitle, the email, and either a countdown row or a resend
 * button. A resend click pushes ResendCodeClicked through the events delegate, and subscribe
 * registers consumers on that same delegate, so subscribers receive exactly the events this view
 * pushes.
 */
package confirm.email

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import button.IconBounty
import cancellation.Cancellable
import cancellation.Consumer
import app.ui.bounty.ButtonBountyDefaults
import app.ui.ext.testTag
import app.image.ImageBounty
import list.ListItemView
import app.theme3.AppTheme
import ui.EventsDelegateFactory
import ui.RelayConsumer
import app.header.content.EventSinkFactory

/**
 * eventsDelegate both accepts pushed events and hands out subscriptions; when none is passed, the
 * default is built by EventsDelegateFactory, so each view instance gets its own delegate.
 */
class ConfirmEmailViewImpl(private val eventsDelegate: RelayConsumer<ConfirmEmailView.Event> = EventsDelegateFactory()) : ListItemView,
    ConfirmEmailView, EventSinkFactory<ConfirmEmailView.Event> {

    /**
     * Null until render is first called; because it is backed by mutableStateOf, composable
     * content that reads it is recomposed when a later render replaces it.
     */
    private var state by mutableStateOf<ConfirmEmailView.State?>(null)

    override fun render(state: ConfirmEmailView.State) {
        this.state = state
    }

    override fun subscribe(consumer: Consumer<ConfirmEmailView.Event>): Cancellable {
        return eventsDelegate.subscribe(consumer)
    }

    /**
     * Returns null whatever the width, so this view reports no fixed height of its own.
     */
    override fun itemHeight(width: Float): Dp? {
        return null
    }

    // Shows the countdown while a new code can't be requested yet, otherwise the resend button.
    @Composable
    private fun renderResendCode(state: ConfirmEmailView.State, onClick: () -> Unit) {
        when (state) {
            is ConfirmEmailView.State.CountDownTimer -> {
                val modifier = Modifier.wrapContentWidth()
                    .padding(vertical = AppTheme.spacing.extraLarge)
                    .padding(horizontal = AppTheme.spacing.large)

                Row(
                    modifier = modifier,
                    horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.extraLarge),
                    verticalAlignment = Alignment.CenterVertically,
                ) {

                    Icon(
                        imageVector = ImageVector.vectorResource(AppTheme.icons.timer),
                        contentDescription = null,
                        modifier = Modifier
                            .testTag("confirm_email_icon_hint")
                            .size(24.dp),
                        tint = AppTheme.colors.iconSecondary
                    )

                    Text(
                        text = "${state.resendCodeText} ${state.timeLeft}",
                        modifier = Modifier.testTag("confirm_email_text_hint"),
                        color = AppTheme.colors.textHint,
                        style = AppTheme.typography.caption,
                    )

                }
            }
            is ConfirmEmailView.State.ResendCode -> {
                IconBounty(
                    modifier = Modifier.testTag("confirm_email_button_resend_code"),
                    onClick = onClick,
                    title = state.resendCodeBtnText,
                    icon = AppTheme.icons.resend,
                    style = ButtonBountyDefaults.colors().copy(
                        contentEnabled = AppTheme.colors.textAccent,
                    ),
                )
            }
        }
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        itemSize: DpSize,
        listState: LazyListState
    ) {
        // Reads the state once into a local; before the first render, no item is added to the
        // list, and both the item content and the resend click use this captured value.
        val state = this.state ?: return
        lazyListScope.item {
            // The column takes exactly the width and height given in itemSize, stacks its children
            // from the top and centers them horizontally.
            Column(
                modifier = Modifier
                    .size(
                        width = itemSize.width,
                        height = itemSize.height,
                    )
                    .background(
                        color = AppTheme.colors.background
                    )
                    .padding(horizontal = AppTheme.spacing.small),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {

                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(AppTheme.spacing.extraSmall),
                )

                // The icon and its trailing spacer appear only when emailIcon is non-null, so no
                // gap is left when it is missing.
                state.emailIcon?.let {
                    ImageBounty(
                        Modifier
                            .testTag("confirm_email_icon_hint")
                            .size(48.dp),
                        it
                    )

                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(AppTheme.spacing.small),
                    )
                }

                // Same rule as the icon: a null title removes both the text and the extra-large
                // gap below it.
                state.title?.let {
                    Text(
                        text = it,
                        modifier = Modifier.testTag("confirm_email_text_title"),
                        color = AppTheme.colors.textPrimary,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.title,
                    )
                    Spacer(
                        modifier = Modifier.fillMaxWidth().height(AppTheme.spacing.extraLarge),
                    )
                }

                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("confirm_email_text_subtitle"),
                    text = state.subtitle,
                    color = AppTheme.colors.textSecondary,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.body,
                )

                // The email is shown as given, in a stronger style directly under the subtitle,
                // with no spacer between them.
                Text(
                    text = state.email,
                    modifier = Modifier.testTag("confirm_email_email"),
                    color = AppTheme.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.bodyStrong,
                )

                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(AppTheme.spacing.medium)
                )

                // The click handler sends the email of the state that built this item, so
                // subscribers learn which address to resend the code to.
                renderResendCode(
                    state = state,
                    onClick = {
                        eventsDelegate.push(ConfirmEmailView.Event.ResendCodeClicked(state.email))
                    }
                )

            }
        }

    }


}
