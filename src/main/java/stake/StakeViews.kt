/*
 * Draws the pieces of the bet slip's stake area as separate composables, with a loading form for
 * the stake field, the presets and the stake info. Most of them just forward their arguments,
 * under other parameter names, to views from the freebet package; the presets row, its shimmer and
 * the alert are drawn here. Callers choose between the loaded and the loading forms.
 */
package stake

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.bounty.error.shimmer
import app.input.field.InputField
import app.jalvedor.freebet.FreebetView
import app.jalvedor.freebet.StakeInputFormattedView
import app.jalvedor.freebet.StakeInputLoadingView
import app.jalvedor.freebet.render
import app.jalvedor.freebet.renderLoading
import app.theme3.AppTheme
import app.ui.ext.testTag
import kotlinx.collections.immutable.ImmutableList
import pm.tech.block.jalvedor.full.input_area.JalvedorInputArea.State.Loaded.FreebetState
import pm.tech.block.jalvedor.full.input_area.JalvedorInputArea.State.Loaded.PresetItem
import pm.tech.block.jalvedor.full.input_area.JalvedorInputArea.State.Loaded.StakeInfo.StakeInfoLoaded.StakeInfoItem

/*
 * The parts of the bet slip's stake area, in the order the area draws them: the freebet card,
 * the stake field, the preset chips, the stake summary and the alert under it.
 */

@Composable
fun freebetView(
    modifier: Modifier,
    freebetState: FreebetState,
    onFreebetSwitcherClicked: () -> Unit,
    onChangeSelectedFreebetClicked: () -> Unit,
) = FreebetView(
    modifier = modifier,
    state = freebetState,
    onFreebetSwitchCheckedChange = onFreebetSwitcherClicked,
    onChangeFreebetClicked = onChangeSelectedFreebetClicked,
)

/**
 * The context id becomes the field's test tag, and the clear callback is wired to the trailing
 * icon.
 */
@Composable
fun renderStakeInput(
    modifier: Modifier,
    stakeInputState: InputField,
    stateContextId: String,
    onStakeInputClearClicked: () -> Unit,
    onStakeInputValueChanged: (String) -> Unit,
) = StakeInputFormattedView(
    modifier = modifier,
    description = stakeInputState,
    testTag = stateContextId,
    onTrailingIcoClicked = onStakeInputClearClicked,
    onValueChanged = onStakeInputValueChanged,
)

/**
 * Loading form of the stake field, drawn by the freebet package's view.
 */
@Composable
fun renderStakeInputLoading() = StakeInputLoadingView()

/**
 * One chip a preset, the row shared evenly; a tap sends the preset's id. Disabled chips are drawn at half alpha.
 */
@Composable
fun renderStakePresets(
    stakePresets: ImmutableList<PresetItem>,
    isEnabled: Boolean,
    onStakePresetClicked: (Double) -> Unit,
) {
    // Each chip has weight 1, so the chips split the width evenly: three presets each get a third
    // of the width left after two itemSpacing gaps.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.itemSpacing),
    ) {
        // Background and click come before the inner padding, so the padded area is both painted
        // and tappable; a disabled chip is still drawn but ignores taps. Titles are cut to one
        // line.
        stakePresets.forEach { preset ->
            Text(
                text = preset.title,
                modifier = Modifier
                    .weight(1f)
                    .testTag("jalvedor_stake_preset_${preset.id}")
                    .background(AppTheme.colors.surface, RoundedCornerShape(16.dp))
                    .clickable(enabled = isEnabled) { onStakePresetClicked(preset.id) }
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                style = AppTheme.typography.body,
                textAlign = TextAlign.Center,
                maxLines = 1,
                color = AppTheme.colors.textPrimary.copy(alpha = if (isEnabled) 1f else 0.5f),
            )
        }
    }
}

@Composable
fun renderStakePresetsLoading() {
    Row(horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.itemSpacing)) {
        // Always three 56 by 28 dp bars, whatever the number of presets that later load; the
        // shimmer is applied before the size and the background.
        repeat(3) {
            Spacer(
                modifier = Modifier
                    .shimmer()
                    .width(56.dp)
                    .height(28.dp)
                    .background(AppTheme.colors.skeleton, RoundedCornerShape(16.dp)),
            )
        }
    }
}

/**
 * onBoostInfoClicked is passed on as the info view's onPariBoostInfoClick.
 */
@Composable
fun renderStakeInfo(
    items: ImmutableList<StakeInfoItem>,
    onBoostInfoClicked: () -> Unit,
) = render(items = items, onPariBoostInfoClick = onBoostInfoClicked)

@Composable
fun renderStakeInfoLoading() = renderLoading()

@Composable
fun renderStakeAlert(stakeAlert: String) {
    // Full width, in caption style and the error colour, and tagged for UI tests.
    Text(
        text = stakeAlert,
        modifier = Modifier.fillMaxWidth().testTag("jalvedor_stake_alert"),
        style = AppTheme.typography.caption,
        color = AppTheme.colors.error,
    )
}
