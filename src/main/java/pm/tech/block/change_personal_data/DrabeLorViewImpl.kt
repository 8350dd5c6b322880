/*
 * Shows a personal-data form block inside a lazy list and turns user actions into events. `render`
 * stores the latest state in Compose state, and `itemListView` builds list items from it: an error
 * view, a loading view, or the form sections followed by a bottom message and a submit button.
 * Every interaction is pushed through `eventsDelegate`, and subscribers receive it via
 * `subscribe`. A focus manager is captured while the list is composed so that `reset` can later
 * clear focus from outside composition.
 */
package pm.tech.block.change_personal_data

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import bounty.button.ButtonBounty
import bounty.button.ButtonEntity
import cancellation.Cancellable
import cancellation.Consumer
import app.component.BlockLayout
import app.bounty.error.GenericErrorView
import app.image.DrawIcon
import lifecycle.Resettable
import pm.tech.block.change_personal_data.DrabeLorContract.DrabeLorEvent
import pm.tech.block.change_personal_data.DrabeLorContract.DrabeLorState
import view.sectionView
import app.text.TextDescription
import app.text.TextWithClickableSections
import app.theme3.AppTheme
import ui.EventsDelegateFactory
import ui.RelayConsumer
import app.util.SheetValue
import util.dividedAll
import util.keyboardState
import androidx.compose.ui.unit.DpSize

/**
 * Events default to a relay from `EventsDelegateFactory`, and `subscribe` hands consumers that
 * same relay.
 */
internal class DrabeLorViewImpl(
    private val eventsDelegate: RelayConsumer<DrabeLorContract.DrabeLorEvent> = EventsDelegateFactory.create(),
) : BlockLayout, DrabeLorContract, Resettable {

    /**
     * Returns null for `Error` and before the first `render`, so no padding is applied then;
     * `Loaded` and `Loading` wrap the float unchanged, so 16f becomes 16.dp.
     */
    override fun toDp(padding: Float): Dp? = when (viewState) {
        is DrabeLorState.Error -> null
        null -> null
        is DrabeLorState.Loaded,
        DrabeLorState.Loading,
        -> Dp(padding)
    }

    /**
     * Stays null until `render` is first called; while it is null, `itemListView` emits no items
     * at all.
     */
    private var viewState: DrabeLorState? by mutableStateOf(null)
    /**
     * Despite its name, this holds a `FocusManager`; it is set from composition and read by
     * `reset`.
     */
    private var sheetState: FocusManager? by mutableStateOf(null)

    override fun render(state: DrabeLorState) {
        // Each call replaces the whole state; the write goes through `mutableStateOf`, so Compose
        // readers of `viewState` are notified.
        viewState = state
    }

    /**
     * Cancelling the returned handle ends that consumer's subscription on the shared relay.
     */
    override fun subscribe(consumer: Consumer<DrabeLorEvent>): Cancellable = eventsDelegate.subscribe(consumer)

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
        val state = viewState ?: return

        // Keeps the focus manager of the composition so that focus can be cleared from outside it.
        lazyListScope.item {
            // Only the first captured manager is kept; later recompositions never replace it.
            if (sheetState == null) {
                sheetState = LocalFocusManager.current
            }
        }

        when (state) {
            is DrabeLorState.Error -> lazyListScope.item {
                // The error view's button pushes `OnReloadClick`, letting the state owner retry
                // loading.
                GenericErrorView(
                    message = state.message,
                    title = state.title,
                    button = state.errorButton,
                ) { eventsDelegate.push(DrabeLorEvent.OnReloadClick) }
            }

            is DrabeLorState.Loaded -> lazyListScope.loaded(
                state = state,
            )

            DrabeLorState.Loading -> lazyListScope.item { DrabeLorLoadingView() }
        }
    }

    @OptIn(ExperimentalFoundationApi::class)
    private fun LazyListScope.loaded(
        state: DrabeLorState.Loaded,
    ) {
        // This sticky header draws nothing; it only hosts the keyboard watcher.
        stickyHeader {
            val direction = keyboardState()
            // The effect restarts whenever the keyboard state changes, including its first launch.
            // Any value other than `Expanded` requests clearing focus.
            LaunchedEffect(direction.value) {
                if (direction.value != SheetValue.Expanded) {
                    eventsDelegate.push(DrabeLorEvent.OnClearFocusRequested)
                }
            }
        }

        // A section's fields are enabled only after at least one submit has happened. The tag is
        // built from the section index, so index 2 gives "section_2".
        dividedAll(
            state.sections,
            { item { app.brick.subtitle.SubtitleView(placeholder = true) } },
        ) { section, _, index ->
            sectionView(
                section = section,
                enabled = state.wasAtLeastOneSubmit,
                tag = "section_$index",
                onChangeTextValue = { id, value ->
                    eventsDelegate.push(
                        DrabeLorEvent.OnTextFieldChanged(id, value),
                    )
                },
                onChangeDateValue = { id, date ->
                    eventsDelegate.push(
                        DrabeLorEvent.OnDateFieldChanged(id, date),
                    )
                },
                onDatePickerClick = { eventsDelegate.push(DrabeLorEvent.OnClearFocusRequested) },
                onPickClick = { id ->
                    eventsDelegate.push(DrabeLorEvent.OnClearFocusRequested)
                    eventsDelegate.push(DrabeLorEvent.OnPickerFieldClick(id))
                },
            )
        }

        // Placed after all sections, so the message and submit button always end the form.
        item {
            BottomContent(
                modifier = Modifier.padding(
                    horizontal = AppTheme.spacing.horizontalPadding,
                    vertical = AppTheme.spacing.verticalSpacing,
                ),
                messageTextSink = state.bottomMessage,
                buttonState = state.submitButtonEntity,
            )
        }
    }

    override fun reset() {
        // Does nothing if the list was never composed, because no focus manager has been captured
        // yet.
        sheetState?.clearFocus()
    }

    // region Compose
    @Composable
    private fun BottomContent(
        modifier: Modifier = Modifier,
        messageTextSink: TextDescription?,
        buttonState: ButtonEntity,
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.verticalSpacing),
        ) {
            // The message box is left out entirely when the state has no bottom message; the
            // button is still shown.
            if (messageTextSink != null) {
                MessageView(
                    modifier = Modifier,
                    messageTextSink = messageTextSink,
                    clickableSectionCallback = { index ->
                        eventsDelegate.push(
                            DrabeLorEvent.OnBottomMessageClickableSectionClicked(
                                index,
                            ),
                        )
                    },
                )
            }
            // Focus is cleared before `OnSubmitClick` is pushed, so handlers see the events in
            // that order.
            ButtonBounty(
                modifier = Modifier,
                onClick = {
                    eventsDelegate.push(DrabeLorEvent.OnClearFocusRequested)
                    eventsDelegate.push(DrabeLorEvent.OnSubmitClick)
                },
                entity = buttonState,
            )
        }
    }

    @Composable
    private fun MessageView(
        modifier: Modifier = Modifier,
        messageTextSink: TextDescription,
        clickableSectionCallback: (index: Int) -> Unit,
    ) {
        // Draws a full-width rounded panel with a secondary background, holding an icon and the
        // text side by side.
        Row(
            modifier = modifier
                .background(
                    color = AppTheme.colors.backgroundSecondary,
                    shape = RoundedCornerShape(AppTheme.cornerRadius.medium),
                )
                .fillMaxWidth()
                .padding(AppTheme.spacing.innerPadding),
            horizontalArrangement = Arrangement.spacedBy(
                AppTheme.spacing.innerPadding,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The lock icon has a fixed 24.dp size, whatever the text length.
            DrawIcon(
                modifier = Modifier.size(24.dp),
                icon = AppTheme.icons.lock,
                tint = AppTheme.colors.iconTint,
            )

            // Tapping a clickable part of the text passes that part's index to the callback, which
            // becomes `OnBottomMessageClickableSectionClicked`.
            TextWithClickableSections(
                modifier = Modifier.fillMaxWidth(),
                textWithClickableSections = messageTextSink,
                onClick = clickableSectionCallback,
            )
        }
    }

    // endregion Compose
}
