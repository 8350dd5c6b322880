/*
 * Holds everything a decoration box needs except the input field itself. Each time content
 * composes, it reads the current value from the stored state and hands it to
 * BririNexDecorationBox. That call also gets a default Modifier, the model, config, the three
 * click handlers, the factory, the label and the caller's inner input.
 */
package app.ui.inputfield

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.compose.ComposableFactory
import app.ui.bounty.BririNexConfig
import app.ui.bounty.BririNexModel

private class BririNexContent(
    private val model: BririNexModel,
    private val config: BririNexConfig,
    private val onLeadingIconClick: () -> Unit,
    private val onTrailingIconClick: () -> Unit,
    private val onClearClick: () -> Unit,
    private val composableFactory: ComposableFactory,
    private val label: String,
    private val state: State<*>
){
  @Composable
  fun content(innerInput: @Composable () -> Unit) {
    val value = readInputStateValue(state)
    BririNexDecorationBox(
      Modifier,
      model,
      config,
      value,
      onLeadingIconClick,
      onTrailingIconClick,
      onClearClick,
      composableFactory,
      label,
      innerInput)
  }
}
