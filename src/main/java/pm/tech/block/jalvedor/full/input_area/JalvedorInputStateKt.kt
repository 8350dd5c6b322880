/*
 * Only a turned-on titled freebet counts as retryable, which hides the stake entry rows in the
 * input view.
 */
package pm.tech.block.jalvedor.full.input_area

internal fun JalvedorInputArea.State.Loaded.FreebetState.isRetryable() = when (this) {
    is JalvedorInputArea.State.Loaded.FreebetState.TitledFreebetState.TurnedOn -> {
        true
    }

    else -> false
}
