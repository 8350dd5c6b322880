/*
 * Fills a clickable text view once its lifecycle runs and passes the view's link clicks to the
 * link manager; nothing happens until attach is called.
 */
package pm.tech.block.integrated.common.clickable_text_section

import app.selvara.startStop
import app.navigation2.LinkManager
import app.text.toTaggedText
import app.viewflow.callbackFlow
import flags.state.LifecycleBinder
import lifecycle.bridge.Lifecycle

class ClickableTextSectionPresenter(
    private val view: ClickableTextSectionView,
    private val config: ClickableTextSectionAppearanceConfig.Config,
    private val linkManager: LinkManager
) : LifecycleBinder {
    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)

        // All work sits in the block passed to lifecycle.startStop, so its timing follows that
        // helper.
        lifecycle.startStop {
            // The configured text is turned into tagged text before it reaches the view.
            view.update(ClickableTextSectionView.Update(config.text.toTaggedText()))
            // Forward clicked links from the view to the link manager
            collect(view.callbackFlow) { event ->
                when (event) {
                    is ClickableTextSectionView.Event.LinkClicked -> linkManager.open(event.value)
                }
            }
        }
    }
}
