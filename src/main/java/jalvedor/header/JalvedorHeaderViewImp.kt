/*
 * Renders a header bar with Jetpack Compose from an MVI view state and turns taps into view
 * actions. render stores the latest ViewState in Compose state, which recomposes View. View then
 * draws Header inside HeaderWithStatusBar, followed by a divider. Header lays out a close icon, an
 * optional counter badge, the title and a share control. Close and share taps push
 * CloseButtonClicked and ShareButtonClicked into viewEventsDelegate, and subscribe attaches
 * consumers to that same delegate.
 */
package jalvedor.header

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import jalvedor.header.RenroLioView.ViewAction
import jalvedor.header.RenroLioView.ViewState
import app.ui.header.HeaderWithStatusBar
import app.text.AnimatedText
import app.bounty.error.DividerBounty
import app.image.DrawIcon
import app.image.DrawIcon as DrawResourceIcon
import app.image.ImageBounty
import app.image.ImageSource
import bounty.progress.ProgressIndicator as LoadingIndicator
import app.component.MviView
import cancellation.Cancellable
import cancellation.Consumer
import app.header.content.EventSinkFactory
import app.ui.ext.testTag
import app.theme3.AppTheme
import ui.RelayConsumer
import ui.createEventsDelegate

/**
 * The same delegate receives pushes from both click handlers and serves subscribe, so passing
 * another RelayConsumer changes both where actions go and where consumers attach.
 */
internal class JalvedorHeaderViewImp(
    private val viewEventsDelegate: RelayConsumer<ViewAction> = createEventsDelegate(),
) : MviView, RenroLioView, EventSinkFactory<ViewAction> {

    // Nothing is drawn until the first state has been rendered.
    private var state by mutableStateOf<ViewState?>(null)

    /**
     * The two weight(1f) spacers split the leftover width equally, so the counter-and-title group
     * sits centred between the close icon and the share control rather than across the full bar.
     * The row height comes from Dimens.getMinSize() read as dp. The counter is read again inside
     * the content block because the property is nullable; once it is null that block draws
     * nothing. A count of 5 shows "5" in a 20 by 20 dp accent badge, and the title wraps to at
     * most two lines before it ends in an ellipsis.
     */
    @Composable
    private fun Header(modifier: Modifier = Modifier, viewState: ViewState) = Row(
        modifier = modifier
            .fillMaxWidth()
            .testTag("jalvedor_header")
            .background(AppTheme.colors.background)
            .height(Dimens.getMinSize().dp),
        verticalAlignment = Alignment.CenterVertically,
        content = {
            DrawResourceIcon(
                icon = AppTheme.icons.close,
                tint = AppTheme.colors.iconPrimary,
                modifier = Modifier
                    .testTag("jalvedor_header_close_btn")
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false),
                        onClick = { viewEventsDelegate.push(ViewAction.CloseButtonClicked) },
                    )
                    .padding(horizontal = AppTheme.dimens.medium)
                    .size(24.dp),
            )
            Spacer(
                modifier = Modifier.weight(1f)
            )
            AnimatedVisibility(
                visible = viewState.counter != null,
                content = {
                    viewState.counter?.let { count ->
                        AnimatedText(
                            style = AppTheme.typography.caption.copy(color = AppTheme.colors.onAccent),
                            modifier = Modifier
                                .testTag("jalvedor_header_title_counter")
                                .size(20.dp, 20.dp)
                                .background(
                                    color = AppTheme.colors.accent,
                                    shape = RoundedCornerShape(AppTheme.shapes.full),
                                )
                                .padding(horizontal = AppTheme.dimens.extraSmall),
                            text = count.toString(),
                        )
                    }
                }
            )
            Spacer(
                modifier = Modifier.width(AppTheme.dimens.small)
            )
            Text(
                modifier = Modifier
                    .testTag("jalvedor_header_title"),
                text = viewState.title,
                style = AppTheme.typography.title,
                color = AppTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            Spacer(
                modifier = Modifier.weight(1f)
            )
            ShareView(
                visible = viewState.isShareVisible,
                enabled = viewState.isShareEnabled,
                shareImageEntity = viewState.shareImage,
                modifier = Modifier
                    .padding(vertical = AppTheme.dimens.tiny)
                    .padding(horizontal = AppTheme.dimens.medium)
                    .size(24.dp),
                onClick = { viewEventsDelegate.push(ViewAction.ShareButtonClicked) }
            )
        }
    )

    @Composable
    override fun View(modifier: Modifier) {
        // A local non-null copy is needed because the delegated state property cannot be smart
        // cast. Returning here means neither the header nor the divider appears before the first
        // render call.
        val viewState = state ?: return
        // The caller's modifier goes to the inner Header row, not to the status bar wrapper.
        HeaderWithStatusBar(
            content = { Header(modifier, viewState) },
            color = AppTheme.colors.background,
        )
        // The divider is drawn after the wrapper, outside the status bar container.
        DividerBounty()
    }

    /**
     * Writing the snapshot-backed property schedules recomposition of View. Each call replaces the
     * whole previous state; nothing is merged.
     */
    override fun render(state: ViewState) {
        this.state = state
    }

    /**
     * Each call adds a subscription on the shared delegate and returns whatever Cancellable that
     * delegate produces.
     */
    override fun subscribe(consumer: Consumer<ViewAction>): Cancellable =
        viewEventsDelegate.subscribe(consumer)

    // When `visible` is true a loading indicator takes the place of the share icon.
    @Composable
    fun ShareView(
        visible: Boolean,
        enabled: Boolean,
        shareImageEntity: ImageSource,
        modifier: Modifier = Modifier,
        onClick: () -> Unit
    ) = AnimatedContent(
        targetState = visible,
        transitionSpec = {
            fadeIn(tween(200)) togetherWith fadeOut(tween(200))
        },
        label = "",
        content = { isLoading: Boolean ->
            when {
                // Both branches receive the same caller modifier with its padding and 24 dp size,
                // so the indicator and the icon occupy the same box while they cross-fade over 200
                // ms.
                isLoading -> LoadingIndicator(
                    modifier = modifier
                        .testTag("jalvedor_header_share_btn_loading")
                )
                else -> ImageBounty(
                    modifier = modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false),
                            enabled = enabled,
                            onClick = onClick
                        )
                        .alpha(
                            alpha = when {
                                // With enabled false, the clickable ignores taps and the icon is
                                // drawn at half opacity. It therefore stays on screen, dimmed,
                                // instead of disappearing.
                                enabled -> 1f
                                else -> 0.5f
                            }
                        )
                        .testTag("jalvedor_header_share_btn"),
                    source = shareImageEntity,
                )
            }
        }
    )
}
