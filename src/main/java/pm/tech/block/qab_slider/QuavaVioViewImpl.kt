/*
 * Renders a horizontally scrolling row of rounded quick-action items as one entry of a lazy list,
 * and reports taps back as events. State arrives through onStateChanged and is stored in a Compose
 * state holder, and the row recomposes from it. Until the first state arrives, the entry draws
 * nothing. Each tap pushes an ItemClicked event carrying that item's actionId into the events
 * delegate, which also supplies the EventSinkFactory implementation through delegation.
 */
package pm.tech.block.qab_slider

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.qab.roundedQabComponent
import app.theme3.AppTheme
import app.ui.ext.testTag
import ui.EventsDelegateFactory
import ui.RelayConsumer

/**
 * Tag for the whole row; each item gets its own index-based tag instead.
 */
private const val QAB_SLIDER_TEST_TAG = "qab_slider"

class QuavaVioViewImpl(
    private val eventsDelegate: RelayConsumer<QuavaVioView.Event> = EventsDelegateFactory(),
) : BlockLayout, QuavaVioView, EventSinkFactory<QuavaVioView.Event> by eventsDelegate {

    /**
     * Backed by Compose snapshot state, so a write from onStateChanged makes the composable that
     * reads it recompose; null means no state has arrived yet.
     */
    private val stateHolder = mutableStateOf<QuavaVioView.State?>(null)
    private var state by stateHolder

    override fun onStateChanged(state: QuavaVioView.State) {
        this.state = state
    }

    override fun LazyListScope.itemListView(
        modifier: Modifier,
        backgroundColor: Color,
        listState: LazyListState,
    ) {
        // Emits exactly one lazy-list entry; the nested row scrolls with its own remembered state,
        // not with the listState parameter.
        item {
            state?.let { currentState ->
                QabRow(listState = rememberLazyListState()) {
                    val items = currentState.items

                    // Test tags follow list position, so the third item is tagged "qab_2";
                    // isSelected is fixed to false for every item.
                    itemsIndexed(
                        items = items,
                    ) { index, item ->
                        roundedQabComponent(
                            modifier = Modifier,
                            imageSource = item.imageSource,
                            text = item.text,
                            isSelected = false,
                            testTag = "qab_$index",
                            onClick = {
                                eventsDelegate.pushEvent(
                                    QuavaVioView.Event.ItemClicked(
                                        actionId = item.actionId,
                                    ),
                                )
                            },
                        )
                    }
                }
            }
        }
    }

    @Composable
    private fun QabRow(
        listState: LazyListState = rememberLazyListState(),
        userScrollEnabled: Boolean = true,
        content: LazyListScope.() -> Unit,
    ) {
        val modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = AppTheme.spacing.blockVerticalPadding)
            .testTag(QAB_SLIDER_TEST_TAG)

        // Item spacing and vertical padding come from the theme, and user scrolling stays on
        // unless a caller passes false.
        LazyRow(
            modifier = modifier,
            state = listState,
            horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.itemSpacing),
            userScrollEnabled = userScrollEnabled,
        ) {
            content()
        }
    }

}
