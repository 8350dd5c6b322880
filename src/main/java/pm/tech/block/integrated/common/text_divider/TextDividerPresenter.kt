/*
 * Renders the configured text on the view as a ShowDivider state, from a block registered with
 * lifecycle.startStop after the base attach call.
 */
package pm.tech.block.integrated.common.text_divider

import flags.state.LifecycleBinder
import lifecycle.bridge.Lifecycle
import app.selvara.startStop

internal class TextDividerPresenter(
  private val view: TextDividerView,
  private val config: TextDividerAppearanceConfig.Config,
) : LifecycleBinder {
  override fun attach(lifecycle: Lifecycle) {
    super.attach(lifecycle)

    lifecycle.startStop {
      view.render(TextDividerView.ShowDivider(config.text))
    }
  }
}
