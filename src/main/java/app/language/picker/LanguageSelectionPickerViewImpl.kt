/*
 * Renders a language picker as a single lazy list entry and turns user taps into actions for
 * subscribers. The presenter calls render to store the latest ViewState in Compose state, which
 * recomposes the entry, and until the first render the entry draws nothing. The entry shows a
 * header with a close icon and a centred title, then a divider, then a rounded surface holding one
 * row per language with an icon, a title and a radio button. Close taps push CloseClicked and
 * language taps push LanguageSelected with that row's language through eventsDelegate, which
 * subscribe exposes to consumers.
 */
package app.language.picker

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme3.AppTheme
import app.bounty.error.DividerBounty
import app.component.radio.AppRadioButton
import app.component.BlockLayout
import kotlinx.collections.immutable.ImmutableList as ItemList
import app.image.DrawIcon
import app.image.ImageBounty
import app.ui.modifier.shapedBackground
import app.ui.ext.testTag
import app.util.divided
import ui.RelayConsumer
import ui.EventsDelegateFactory
import app.header.content.EventSinkFactory
import cancellation.Cancellable
import cancellation.Consumer
import androidx.compose.ui.unit.DpSize

/**
 * Defaults to a relay created by EventsDelegateFactory, and a caller may pass its own instead;
 * every action this view emits goes through this one relay.
 */
internal class LanguageSelectionPickerViewImpl(
    private val eventsDelegate: RelayConsumer<LanguageSelectionPickerView.Action> = EventsDelegateFactory.create(),
) : BlockLayout,
    LanguageSelectionPickerView,
    EventSinkFactory<LanguageSelectionPickerView.Action> {

    /**
     * Null until render is first called; because it is Compose state, each assignment invalidates
     * the lazy item that reads it.
     */
    private var viewState by mutableStateOf<LanguageSelectionPickerView.ViewState?>(null)

    override fun render(state: LanguageSelectionPickerView.ViewState) {
        viewState = state
    }

    /**
     * Hands the consumer straight to the relay and returns the relay's Cancellable unchanged.
     */
    override fun subscribe(consumer: Consumer<LanguageSelectionPickerView.Action>): Cancellable =
        eventsDelegate.subscribe(consumer)

    /**
     * Returns null for every width passed in.
     */
    override fun toDp(width: Float): Dp? = null

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        // The header and all language rows sit inside this one item, so the lazy list treats the
        // whole picker as a single entry.
        lazyListScope.item {
            // Reading viewState here is what ties recomposition to render; with no state yet, the
            // item returns early and emits nothing.
            val s = viewState ?: return@item
            Column(
                modifier = modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // clickable comes before padding and size, so the touch target includes the
                    // horizontal padding. The interaction source is remembered so it survives
                    // recomposition, and the unbounded ripple lets the highlight spread past the
                    // icon bounds.
                    DrawIcon(
                        modifier = Modifier
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = ripple(bounded = false),
                            ) {
                                eventsDelegate.push(LanguageSelectionPickerView.Action.CloseClicked)
                            }
                            .padding(horizontal = AppTheme.dimens.small)
                            .size(24.dp)
                            .testTag("ic_close"),
                        icon = AppTheme.icons.close,
                        tint = AppTheme.colors.icon,
                    )
                    // weight(1f) gives the title all the width that the icon and spacer leave, and
                    // its text is centred within that width.
                    Text(
                        text = s.title,
                        modifier = Modifier
                            .testTag("segment_title")
                            .weight(1f)
                            .padding(horizontal = AppTheme.dimens.large, vertical = AppTheme.dimens.small),
                        style = AppTheme.typography.title,
                        color = AppTheme.colors.primaryText,
                        textAlign = TextAlign.Center,
                    )
                    // Balances the close icon so the title is centred in the row: the icon is 24dp
                    // plus small padding on the left and right, and this spacer is 24dp plus small
                    // padding on every side, so both ends take the same width.
                    Spacer(
                        Modifier
                            .padding(AppTheme.dimens.small)
                            .size(24.dp)
                    )
                }
                DividerBounty(
                    modifier = Modifier.fillMaxWidth(),
                )
                LanguagesBlock(s.items)
            }
        }
    }

    @Composable
    private fun LanguagesBlock(languages: ItemList<LanguageSelectionPickerView.ViewState.Item>): Unit =
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.dimens.medium, vertical = AppTheme.dimens.small)
                .shapedBackground(
                    AppTheme.colors.surface,
                    RoundedCornerShape(AppTheme.corners.medium)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The separator lambda is gated by a predicate that returns false when its first
            // argument is true. Each item row pushes LanguageSelected carrying its own language.
            languages.divided(
                { first, _ -> !first },
                { DividerBounty(Modifier.fillMaxWidth()) },
            ) { item, _, _ ->
                Language(item) {
                    eventsDelegate.push(
                        LanguageSelectionPickerView.Action.LanguageSelected(item.language)
                    )
                }
            }
        }

    @Composable
    private fun Language(
        item: LanguageSelectionPickerView.ViewState.Item,
        onClick: () -> Unit
    ) {
        // clickable is placed before padding, so the whole padded row is the tap target. The test
        // tag is built from the language value's string form.
        Row(
            modifier = Modifier
                .testTag("${item.language}_radio_btn")
                .clickable {
                    onClick()
                }
                .padding(
                    start = AppTheme.dimens.small,
                    top = AppTheme.dimens.medium,
                    end = AppTheme.dimens.medium,
                    bottom = AppTheme.dimens.medium
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ImageBounty(
                Modifier.size(24.dp),
                item.icon,
            )

            Spacer(modifier = Modifier.size(AppTheme.dimens.small))

            Text(
                text = item.title,
                style = AppTheme.typography.body,
                color = AppTheme.colors.primaryText
            )

            // The weighted spacer takes the remaining width, which pushes the radio button to the
            // end of the row.
            Spacer(modifier = Modifier.weight(1f))

            // Pushes the same LanguageSelected action directly rather than through onClick, so
            // tapping either the row or the button produces an identical action.
            AppRadioButton(
                selected = item.isSelected,
                onClick = {
                    eventsDelegate.push(
                        LanguageSelectionPickerView.Action.LanguageSelected(item.language)
                    )
                },
                modifier = Modifier,
            )
        }
    }
}
