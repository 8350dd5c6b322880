/*
 * Drives a banner view from its config. On each lifecycle start it subscribes to refresh events,
 * renders the current state, and opens the configured link when the view reports a click. Every
 * refresh recomputes the state, and the banner is shown only while the clock reads within the
 * config's start and end dates.
 */
package pm.tech.block.banner

import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.content.toEF
import app.image.ImageAdapter
import app.image.ImageSource
import app.navigation2.LinkManager
import app.navigation2.RefreshKicker
import app.platform.Clock
import flags.state.LifecycleBinder
import lifecycle.bridge.Lifecycle
import pm.tech.core.utils_date_time.serialization.ServerDateTime
import pm.tech.core.utils_date_time.serialization.toParsedDate

internal class BannerPresenter(
    private val view: BannerView,
    private val config: BannerAppearanceConfig.Config,
    private val imageAdapter: ImageAdapter,
    private val refreshKicker: RefreshKicker,
    private val timeProvider: Clock,
    private val linkManager: LinkManager
) : LifecycleBinder {

    /**
     * Counts refresh events since construction and is passed on as retryHash, so each refresh
     * produces a Shown state unequal to the previous one even when image and type are unchanged.
     */
    private var refreshCount = 0
    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // The block runs with a LifecycleScope receiver, and both startRefreshing and collect use
        // it for their subscriptions.
        lifecycle.startStop {
            startRefreshing(this)
            view.render(buildState())

            collect(view.toEF()) {
                when (it) {
                    BannerView.Event.BannerClicked -> {
                        linkManager.open(config.linkToOpen.link)
                    }
                }
            }
        }
    }

    private fun startRefreshing(lifecycleScope: LifecycleScope) {
        lifecycleScope.collect(refreshKicker.events()) {
            refreshCount++
            view.render(buildState())
        }
    }

    private fun buildState(): BannerView.State {
        val isShown = isWithinSchedule(config.startDate, config.endDate)
        val imageUrl = imageAdapter.adapt(config.image)
        return when (isShown) {
            true -> BannerView.State.Shown(
                image = imageUrl,
                type = config.bannerType,
                retryHash = refreshCount
            )
            false -> BannerView.State.Hidden
        }
    }

    /**
     * Both ends are inclusive: with start 1000 and end 2000, a clock reading of 2000 shows the
     * banner and 2001 hides it. If either date fails to parse, the banner stays hidden.
     */
    private fun isWithinSchedule(startDate: ServerDateTime, endDate: ServerDateTime): Boolean {
        val startDateTime = startDate.toParsedDate()?.time ?: return false
        val endDateTime = endDate.toParsedDate()?.time ?: return false

        return timeProvider.currentTimeMillis() in startDateTime..endDateTime
    }
}
