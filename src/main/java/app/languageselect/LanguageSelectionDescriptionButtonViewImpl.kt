/*
 * Renders one tappable row in a lazy list: a leading icon, a title above the current language, and
 * a trailing indicator, followed by a divider. A caller passes a ViewState through setState, and
 * the view keeps it in Compose snapshot state, so any list reading it recomposes when it changes.
 * itemListView adds the row only once a state exists. A tap emits ViewAction.ButtonClicked through
 * the relay consumer to every subscriber, and taps are blocked while the state reports loading.
 */
package app.languageselect

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.component.BlockLayout
import app.divider.AppDivider
import app.header.content.EventSinkFactory
import app.image.AppImage
import app.languageindicator.LanguageTrailingIndicator
import app.languageselect.LanguageSelectionView.ViewAction
import app.languageselect.LanguageSelectionView.ViewState
import app.ui.ext.testTag
import app.theme3.AppTheme
import cancellation.Cancellable
import cancellation.Consumer
import ui.EventsDelegateFactory
import ui.RelayConsumer
import androidx.compose.ui.unit.DpSize

/**
 * The relay defaults to one from EventsDelegateFactory.create(); passing one in lets the caller
 * choose the relay that clicks go through.
 */
class LanguageSelectionDescriptionButtonViewImpl(
    private val eventsDelegate: RelayConsumer<ViewAction> = EventsDelegateFactory.create()
) : BlockLayout, LanguageSelectionView, EventSinkFactory<ViewAction> {

    /**
     * Null until the first setState call, and held in mutableStateOf so composables that read it
     * recompose on each change. The JvmName on the setter is needed because the generated property
     * setter and setState(ViewState) would otherwise share one JVM signature.
     */
    @set:JvmName("storeState") private var state: ViewState? by mutableStateOf(null)

    override fun setState(state: ViewState) {
        this.state = state
    }

    /**
     * The returned Cancellable is the handle for stopping delivery of ButtonClicked to this
     * consumer.
     */
    override fun subscribe(consumer: Consumer<ViewAction>): Cancellable = eventsDelegate.subscribe(consumer)

    /**
     * The modifier, size and listState arguments go unused, and the row always spans the full list
     * width.
     */
    override fun itemListView(
        listScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        // With no state yet, no item is added, so this block contributes nothing to the list
        // rather than an empty row.
        val immutableState = state ?: return
        listScope.renderSection(immutableState)
    }

    private fun LazyListScope.renderSection(
        state: ViewState
    ) {
        // The key joins the title with a fixed suffix, so a title "Language" gives
        // "Languagelocalization_button". A changed title yields a new key, and the list treats
        // that as a different item. Keys must stay unique within one list.
        item(key = state.title + "localization_button") {
            // Background and clickable come before the padding, so the ripple and the tap area
            // cover the whole padded row. The end padding is 0 dp because the trailing indicator
            // adds its own end spacing.
            Row(
                modifier = Modifier
                    .animateItem()
                    .fillMaxWidth()
                    .testTag("localization_button")
                    .background(AppTheme.colors.background)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = true),
                        enabled = !state.isLoading,
                        onClick = {
                            eventsDelegate.push(ViewAction.ButtonClicked)
                        }
                    )
                    .padding(
                        start = AppTheme.spacing.large,
                        top = AppTheme.spacing.small,
                        end = 0.dp,
                        bottom = AppTheme.spacing.small
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppImage(
                    modifier = Modifier
                        .padding(all = AppTheme.spacing.small)
                        .width(width = 24.dp),
                    image = state.leadingIcon
                )
                // weight(1f) gives the text column all the width left after the icon and
                // indicator, so long text ellipsizes on one line instead of pushing the indicator
                // off screen.
                Column(
                    modifier = Modifier
                        .padding(horizontal = AppTheme.spacing.small)
                        .weight(weight = 1f)
                ) {
                    Text(
                        text = state.title,
                        color = AppTheme.colors.title,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.textStyles.semibold
                    )
                    Text(
                        text = state.language,
                        color = AppTheme.colors.subheader,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.textStyles.regular
                    )
                }
                LanguageTrailingIndicator(
                    isLoading = state.isLoading,
                    icon = state.trailingIcon,
                    modifier = Modifier.padding(end = AppTheme.spacing.medium)
                )
            }
            // The divider sits inside the same item, so it moves and animates together with the
            // row.
            AppDivider(modifier = Modifier.fillMaxWidth())
        }
    }
}
