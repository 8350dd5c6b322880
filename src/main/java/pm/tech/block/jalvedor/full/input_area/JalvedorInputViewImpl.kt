/*
 * Draws the jalvedor input area as a single lazy-list item whose content follows the latest state
 * given to render. render stores that state in Compose snapshot state, so the item recomposes on
 * each new value, and nothing is drawn before the first call. Gestures on the freebet card, stake
 * input, presets and boost info become Actions pushed to the events delegate. Loading shows
 * placeholders and Hidden shows nothing. Loaded shows the freebet card, then the stake input and
 * presets unless a freebet is turned on, then the stake info and an optional alert.
 */
package pm.tech.block.jalvedor.full.input_area

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.component.BlockLayout
import app.bounty.error.DividerBounty as LineDivider
import androidx.compose.foundation.shape.RoundedCornerShape
import app.header.content.EventSinkFactory
import androidx.compose.foundation.background
import ui.EventsDelegateFactory
import ui.RelayConsumer
import stake.freebetView
import stake.renderStakeAlert
import stake.renderStakeInfo
import stake.renderStakeInfoLoading
import stake.renderStakeInput
import stake.renderStakeInputLoading
import stake.renderStakePresets
import stake.renderStakePresetsLoading
import app.theme3.AppTheme
import androidx.compose.ui.unit.DpSize

/**
 * Interface delegation makes eventsDelegate both the place actions are pushed to and the
 * EventSinkFactory this class exposes.
 */
internal class JalvedorInputViewImpl(
    private val eventsDelegate: RelayConsumer<JalvedorInputArea.Action> = EventsDelegateFactory()
) :
    BlockLayout,
    JalvedorInputArea,
    EventSinkFactory<JalvedorInputArea.Action> by eventsDelegate {

    /**
     * This is null until render is first called. Each assignment invalidates the item content that
     * reads it.
     */
    private var state by mutableStateOf<JalvedorInputArea.State?>(null)

    override fun render(state: JalvedorInputArea.State) {
        this.state = state
    }

    /**
     * Only modifier is passed down, and only to the stake input, while the other rows build their
     * own modifiers.
     */
    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
        // The constant key keeps this item's identity across list updates, which the animateItem
        // modifiers rely on for placement animation.
        lazyListScope.item(key = "jalvedor_input_area") {
            // Returning from the item lambda leaves the item empty while no state has arrived.
            val safeState = state ?: return@item

            // The divider appears for Loading and Loaded. Hidden draws no divider, though the
            // padded Column below is still emitted with no children.
            if (safeState != JalvedorInputArea.State.Hidden) LineDivider(Modifier.animateItem())

            Column(
                modifier = Modifier.animateItem().padding(
                    start = AppTheme.spacing.horizontal,
                    top = AppTheme.spacing.vertical,
                    end = AppTheme.spacing.horizontal,
                ),
                verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.itemSpacing),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                when (safeState) {
                    // Placeholders come in the same order as the Loaded rows: input, presets, then
                    // info.
                    JalvedorInputArea.State.Loading -> {
                        renderStakeInputLoading()
                        renderStakePresetsLoading()
                        renderStakeInfoLoading()
                    }

                    JalvedorInputArea.State.Hidden -> {
                        // Do nothing
                    }

                    is JalvedorInputArea.State.Loaded -> {
                        // This full-width rounded surface background is applied only to the
                        // freebet card.
                        val freebetCardModifier = Modifier
                            .fillMaxWidth()
                            .background(
                                shape = RoundedCornerShape(AppTheme.shapes.container),
                                color = AppTheme.colors.surface,
                            )

                        // The freebet card is drawn for every Loaded state, whatever the freebet
                        // mode.
                        freebetView(
                            modifier = freebetCardModifier,
                            freebetState = safeState.freebetState,
                            onFreebetSwitcherClicked = {
                                eventsDelegate.push(JalvedorInputArea.Action.FreebetSwitcherClicked)
                            },
                            onChangeSelectedFreebetClicked = {
                                eventsDelegate.push(JalvedorInputArea.Action.ChangeSelectedFreebetClicked)
                            },
                        )

                        // With a turned-on titled freebet, the stake input and presets are
                        // skipped, so only the freebet card, stake info and alert remain.
                        if (!safeState.freebetState.isRetryable()) {

                            renderStakeInput(
                                modifier = modifier,
                                stakeInputState = safeState.stakeInputDescription,
                                stateContextId = "jalvedor_stake_input",
                                onStakeInputClearClicked = { eventsDelegate.push(JalvedorInputArea.Action.StakeInputClearClicked) },
                                onStakeInputValueChanged = { value -> eventsDelegate.push(JalvedorInputArea.Action.StakeInputValueChanged(value)) },
                            )

                            // Preset clicks are enabled by isViewsClickable, and the chosen
                            // suggestion is forwarded unchanged in StakePresetSelected.
                            renderStakePresets(
                                stakePresets = safeState.stakePresets,
                                isEnabled = safeState.isViewsClickable,
                                onStakePresetClicked = { suggestion ->
                                    eventsDelegate.push(
                                        JalvedorInputArea.Action.StakePresetSelected(
                                            suggestion
                                        )
                                    )
                                }
                            )
                        }

                        // Stake info has its own loading variant, so it can show a placeholder
                        // while the rest of the Loaded content is already drawn.
                        when (val stakeInfo = safeState.stakeInfo) {
                            JalvedorInputArea.State.Loaded.StakeInfo.StakeInfoLoading -> renderStakeInfoLoading()
                            is JalvedorInputArea.State.Loaded.StakeInfo.StakeInfoLoaded -> renderStakeInfo(
                                items = stakeInfo.items,
                                onBoostInfoClicked = {
                                    eventsDelegate.push(JalvedorInputArea.Action.PariBoostInfoClicked)
                                },
                            )
                        }

                        // The alert is last in the column and is drawn only when stakeAlert is
                        // non-null.
                        safeState.stakeAlert?.let { stakeAlert ->
                            renderStakeAlert(stakeAlert = stakeAlert)
                        }
                    }
                }
            }
        }
    }
}
