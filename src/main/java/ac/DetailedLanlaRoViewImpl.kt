/*
 * Renders a toolbar-style header in Compose from a view state kept in a Compose MutableState, and
 * reports clicks as view events through a delegated event sink. A caller passes each new state to
 * render, which stores it. Because View reads that state during composition, storing a value
 * recomposes the header. View hands layout to Body, which draws the left icon, a one-line title
 * and subtitle, and a trailing slot that View fills with ShareView. ShareView cross-fades between
 * a progress indicator and a clickable share image, depending on the loading flag.
 */
package ac

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import divider.BaseLine
import app.header.content.EventSinkFactory
import app.ui.header.HeaderWithStatusBar
import app.image.ImageBounty
import app.image.ImageSource
import app.component.MviView
import progress.ProgressBounty
import app.ui.ext.testTag
import app.theme3.AppTheme
import ui.EventsDelegate
import ui.createEventsDelegate

/**
 * By default the class creates its own events delegate. That one object backs the EventSinkFactory
 * members through Kotlin delegation and is also called directly to push events, so sinks obtained
 * from this view receive what View pushes.
 */
internal class DetailedLanlaRoViewImpl(
    private val eventsDelegate: EventsDelegate<DetailedLanlaRoView.ViewEvent> = createEventsDelegate()
) : MviView,
    DetailedLanlaRoView,
    EventSinkFactory<DetailedLanlaRoView.ViewEvent> by eventsDelegate {

    /**
     * Starts as null, meaning no state has been rendered yet. Only storeState writes it, and View
     * reads it during composition.
     */
    private val state: MutableState<DetailedLanlaRoView.ViewState?> = mutableStateOf(null)

    @Composable
    override fun View(modifier: Modifier) {
        // Reading state.value here subscribes this composition, so each later storeState call
        // recomposes the header. Copying it to a local lets the click lambdas below use a non-null
        // smart-cast value.
        val viewState = state.value
        if (viewState == null) {
            // Empty header of the same height until the first state arrives
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(AppTheme.colors.background)
            )
            return
        }
        // HeaderWithStatusBar wraps the Body row, and the BaseLine divider is emitted after it.
        HeaderWithStatusBar(
            content = {
                Body(
                    title = viewState.title,
                    subTitle = viewState.subTitle,
                    iconRes = drawableResource(viewState.headerIcon),
                    onLeftIconClick = {
                        eventsDelegate.push(DetailedLanlaRoView.ViewEvent.LeftIconClicked)
                    }
                ) {
                    ShareView(
                        isShareIconLoading = viewState.isShareIconLoading,
                        shareImageEntity = viewState.sharedImageEntity,
                        modifier = Modifier
                            .padding(vertical = AppTheme.dimens.verticalPadding)
                            .padding(horizontal = AppTheme.dimens.horizontalPadding)
                            .size(24.dp)
                    ) {
                        // The lambda captures the viewState of the current composition, so a click
                        // pushes the betId and draveNorReqBody of the state on screen at that
                        // moment.
                        eventsDelegate.push(
                            DetailedLanlaRoView.ViewEvent.ShareButtonClicked(
                                viewState.betId,
                                viewState.draveNorReqBody
                            )
                        )
                    }
                }
            },
            color = AppTheme.colors.background
        )
        // Reached only once a state exists, because the null branch returns before this point.
        BaseLine()
    }

    @Composable
    private fun Body(
        title: String,
        subTitle: String,
        @DrawableRes iconRes: Int,
        modifier: Modifier = Modifier,
        onLeftIconClick: () -> Unit,
        content: @Composable RowScope.() -> Unit
    ) {
        // The fixed 56dp height matches the placeholder box in View, so the header keeps its size
        // when the first state arrives.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(AppTheme.colors.background),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Remembered so the same interaction source survives recompositions of the row. It
            // feeds the unbounded ripple on the left icon.
            val interactionSource = remember { MutableInteractionSource() }
            Icon(
                modifier = Modifier
                    .testTag("toolbar_back_btn")
                    .clickable(
                        interactionSource = interactionSource,
                        indication = ripple(bounded = false),
                        onClick = onLeftIconClick,
                    )
                    .padding(horizontal = AppTheme.dimens.horizontalPadding)
                    .size(24.dp),
                painter = painterResource(id = iconRes),
                contentDescription = "",
                tint = AppTheme.colors.primary
            )
            // weight(1f) gives the text column all the width left after the icon and the trailing
            // row. Long titles and subtitles therefore ellipsize on one line instead of pushing
            // the share slot out of the row.
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.itemSpacing),
            ) {
                Text(
                    modifier = Modifier
                        .testTag("toolbar_title")
                        .fillMaxWidth(),
                    text = title,
                    color = AppTheme.colors.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.Start,
                    style = AppTheme.typography.title
                )
                Text(
                    modifier = Modifier
                        .testTag("toolbar_sub_title")
                        .fillMaxWidth(),
                    text = subTitle,
                    color = AppTheme.colors.secondary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.Start,
                    style = AppTheme.typography.subtitle
                )
            }
            // Hosts the caller's RowScope content, which View sets to the share button.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                content = content
            )
        }
    }

    /**
     * AnimatedContent keys on the boolean. When isShareIconLoading flips, the old child fades out
     * over 200 ms while the new one fades in over the same 200 ms. The same modifier, carrying
     * View's padding and 24dp size, goes to both children, so the slot keeps its footprint during
     * the swap.
     */
    @Composable
    fun ShareView(
        isShareIconLoading: Boolean,
        shareImageEntity: ImageSource,
        modifier: Modifier = Modifier,
        onClick: () -> Unit
    ) =
        AnimatedContent(
            targetState = isShareIconLoading,
            transitionSpec = {
                fadeIn(
                    animationSpec = tween(durationMillis = 200),
                    initialAlpha = 0f
                ) togetherWith fadeOut(
                    animationSpec = tween(durationMillis = 200),
                    targetAlpha = 0f,
                )
            }, label = ""
        ) { loading ->
            if (loading) {
                // In the loading branch no click handler is attached, so taps here cannot push
                // another ShareButtonClicked until the flag returns to false.
                ProgressBounty(modifier = modifier.testTag("toolbar_share_btn"))
            } else {
                // Remembered only within the not-loading branch of the animated content, so it
                // holds the interaction state for the clickable share image.
                val interactionSource = remember { MutableInteractionSource() }
                ImageBounty(
                    modifier = modifier
                        .clickable(
                            interactionSource = interactionSource,
                            indication = ripple(bounded = false),
                            onClick = onClick
                        )
                        .testTag("toolbar_share_btn_loading"),
                    source = shareImageEntity
                )
            }
        }

    /**
     * Maps the state's header icon to a drawable id from the theme: BACK gives
     * AppTheme.drawables.icon and CLOSE gives closeIcon. The when is used as an expression with no
     * else branch, so it must cover every HeaderIcon case, and a new case needs a branch here.
     */
    @DrawableRes
    @Composable
    private fun drawableResource(headerIcon: DetailedLanlaRoView.ViewState.HeaderIcon): Int {
        return when (headerIcon) {
            DetailedLanlaRoView.ViewState.HeaderIcon.BACK -> AppTheme.drawables.icon
            DetailedLanlaRoView.ViewState.HeaderIcon.CLOSE -> AppTheme.drawables.closeIcon
        }
    }

    /**
     * Each call replaces the whole stored state with no merging, so every field shown in the
     * header comes from the latest state passed in.
     */
    override fun render(state: DetailedLanlaRoView.ViewState) {
        storeState(state)
    }

    private fun storeState(viewState: DetailedLanlaRoView.ViewState) {
        // Writing to the MutableState is what invalidates compositions that read it in View. No
        // other path updates what is drawn.
        this.state.value = viewState
    }
}
