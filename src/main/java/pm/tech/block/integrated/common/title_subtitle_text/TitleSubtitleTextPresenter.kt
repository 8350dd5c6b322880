/*
 * Renders the configured title and subtitle into the view each time the lifecycle starts; since
 * the config never changes, every emitted state is identical.
 */
package pm.tech.block.integrated.common.title_subtitle_text

import flags.state.LifecycleBinder
import lifecycle.bridge.Lifecycle
import app.selvara.startStop

internal class TitleSubtitleTextPresenter(
    private val view: TitleSubtitleTextView,
    private val config: TitleSubtitleTextAppearanceConfig.Config,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // Pushes the configured texts to the view while the lifecycle is started
        lifecycle.startStop { emitState() }
    }

    private fun emitState() {
        // The subtitle is passed through unchanged, so it is null when the config omits it.
        view.render(
            TitleSubtitleTextView.ViewState(
                title = config.title,
                subtitle = config.subtitle,
            )
        )
    }
}
