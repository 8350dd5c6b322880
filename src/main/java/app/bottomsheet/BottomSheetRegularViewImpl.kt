/*
 * Renders the bottom sheet as a single lazy-list item in Compose and passes its button clicks on
 * to subscribers. accept stores the latest ViewState in Compose state, and the item reads that
 * state, so each new value recomposes it. Before the first accept call the item draws nothing. The
 * two buttons push LeftButtonClick or RightButtonClick into the events delegate. subscribe
 * attaches consumers to that same delegate, so consumers subscribed here receive those clicks.
 */
package app.bottomsheet

import app.bottomsheet.BottomSheet.BottomSheetEvent
import app.bottomsheet.BottomSheet.ViewState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.theme3.AppTheme
import app.ui.ext.testTag
import bounty.button.buttonBounty
import cancellation.Consumer
import ui.EventsDelegateFactory
import ui.RelayConsumer
import androidx.compose.ui.unit.DpSize

/**
 * eventsDelegate defaults to EventsDelegateFactory.create(); passing another supplies the relay
 * that both subscribe and the click handlers use.
 */
class BottomSheetRegularViewImpl(
    private val eventsDelegate: RelayConsumer<BottomSheet.BottomSheetEvent> = EventsDelegateFactory.create()
) : BlockLayout, BottomSheet, EventSinkFactory<BottomSheet.BottomSheetEvent> {
    /**
     * Null until the first accept; because it is Compose state, composables that read it recompose
     * when it changes.
     */
    private val state = mutableStateOf<ViewState?>(null)

    @Composable
    private fun Buttons(viewState: ViewState, modifier: Modifier = Modifier) {
        // Both buttons have weight 1f, so they share the row width equally once the itemGap
        // spacing is taken out.
        Row(
            modifier = modifier.fillMaxWidth().padding(
                start = AppTheme.spacing.contentHorizontal,
                top = AppTheme.spacing.sectionTop,
                end = AppTheme.spacing.contentHorizontal,
                bottom = AppTheme.spacing.contentHorizontal
            ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.itemGap)
        ) {
            buttonBounty(
                modifier = Modifier.weight(1f).testTag("bottom_sheet_button_left"),
                onClick = ::dispatchLeftClick,
                button = viewState.leftButton
            )

            buttonBounty(
                modifier = Modifier.weight(1f).testTag("bottom_sheet_button_right"),
                onClick = ::dispatchRightClick,
                button = viewState.rightButton
            )
        }
    }

    private fun dispatchLeftClick() {
        eventsDelegate.push(BottomSheetEvent.LeftButtonClick)
    }

    private fun dispatchRightClick() {
        eventsDelegate.push(BottomSheetEvent.RightButtonClick)
    }

    private val viewState
        get() = state.value

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        lazyListScope.item {
            // Reading the state here makes this item recompose on accept; while the state is null
            // the list still holds the item, but it renders empty.
            val viewState = viewState ?: return@item

            Column(
                modifier = modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    modifier =
                    Modifier.padding(horizontal = AppTheme.spacing.titleHorizontal)
                        .padding(top = AppTheme.spacing.titleTop, bottom = AppTheme.spacing.itemGap)
                        .testTag("bottom_sheet_text_title"),
                    text = viewState.title,
                    color = AppTheme.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.title
                )

                // When the description is null no text is emitted, and the buttons follow the
                // title directly.
                viewState.description?.let { description ->
                    Text(
                        modifier =
                        Modifier.padding(horizontal = AppTheme.spacing.contentHorizontal)
                            .padding(bottom = AppTheme.spacing.descriptionBottom)
                            .testTag("bottom_sheet_text_description"),
                        text = description,
                        color = AppTheme.colors.textSecondary,
                        textAlign = TextAlign.Start,
                        style = AppTheme.typography.body
                    )
                }

                Buttons(viewState)
            }
        }
    }

    /**
     * mutableStateOf compares values structurally by default, so accepting a ViewState equal to
     * the current one does not trigger recomposition.
     */
    override fun accept(state: ViewState) {
        this.state.value = state
    }

    override fun subscribe(consumer: Consumer<BottomSheet.BottomSheetEvent>) = eventsDelegate.subscribe(consumer)
}
