/*
 * Runs BannerPresenter with a recording view, a refresh kicker built on a shared flow, and a link
 * manager that logs every link it is asked to open. The clock always returns now. show() wires
 * these together, moves a LifecycleRegistry to RESUMED and runs the main looper, so the first
 * render has happened before the tests look. The tests then read the rendered states, push refresh
 * events into the flow, or send clicks through the consumers the presenter subscribed.
 */
package pm.tech.block.banner

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.image.ImageAdapter
import app.image.ImageSource
import app.navigation2.LinkManager
import app.navigation2.RefreshKicker
import app.navigation2.RefreshKicker.RefreshEvent
import pm.tech.core.sdui.ImageConfig
import cancellation.Cancellable
import cancellation.Consumer
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pm.tech.core.sdui.config.properties.LinkConfig
import pm.tech.core.utils_date_time.serialization.ServerDateTime
import java.util.Date

/**
 * The banner shows only within its schedule (both ends included), hides on a date it can't read,
 * and opens its link when tapped.
 */
@RunWith(RobolectricTestRunner::class)
class BannerPresenterTest {

    /**
     * Epoch milliseconds returned by the presenter's clock; each schedule in the tests is set
     * relative to it.
     */
    private val now = 1_700_000_000_000L

    @Test
    fun showsOnlyWithinItsSchedule() {
        // A window of just now..now still shows, so both ends are inclusive, and retryHash starts
        // at 0. A window that starts at now+1 or ends at now-1 hides.
        assertEquals(BannerView.State.Shown(IMAGE, BannerAppearanceConfig.BannerType.BIG, 0), show(now, now).rendered.last())
        assertEquals(BannerView.State.Hidden, show(now + 1, now + 2).rendered.last())
        assertEquals(BannerView.State.Hidden, show(now - 2, now - 1).rendered.last())
    }

    @Test
    fun hidesWhenADateIsUnknown() {
        val banner = show(start = null, end = now)
        // An Unknown start date gives a single Hidden render, and Shown never appears before it.
        assertEquals(listOf<BannerView.State>(BannerView.State.Hidden), banner.rendered)
    }

    @Test
    fun aRefreshRendersAgainAndATapOpensTheLink() {
        val banner = show(now - 1, now + 1)
        // Goes through the same flow that the kicker's events() hands to the presenter.
        banner.kicks.tryEmit(RefreshEvent.Refresh)
        idle()
        // One refresh moves retryHash from 0 to 1 and renders the banner again.
        assertEquals(1, (banner.rendered.last() as BannerView.State.Shown).retryHash)

        // Every consumer the presenter subscribed gets the click.
        banner.consumers.forEach { it.accept(BannerView.Event.BannerClicked) }
        idle()
        assertEquals(listOf("/casino"), banner.opened)
    }

    private class Banner : BannerView {
        val rendered = mutableListOf<BannerView.State>()
        val consumers = mutableListOf<Consumer<BannerView.Event>>()
        val opened = mutableListOf<String>()
        /**
         * The one-slot buffer lets the non-suspending tryEmit, in the test and in emitEvent, hand
         * an event to the presenter while it is collecting.
         */
        val kicks = MutableSharedFlow<RefreshEvent>(extraBufferCapacity = 1)

        override fun render(state: BannerView.State) {
            rendered += state
        }

        override fun subscribe(consumer: Consumer<BannerView.Event>): Cancellable {
            consumers += consumer
            // Cancelling removes the consumer again, so a later click no longer reaches it.
            return Cancellable.create { consumers -= consumer }
        }
    }

    /**
     * A null start is turned into ServerDateTime.Unknown("soon"), while the end is always a parsed
     * date.
     */
    private fun show(start: Long?, end: Long): Banner {
        val banner = Banner()
        val config = BannerAppearanceConfig.Config(
            image = "static/banner.png",
            linkToOpen = LinkConfig("/casino"),
            startDate = start?.let { ServerDateTime.Parsed(Date(it)) } ?: ServerDateTime.Unknown("soon"),
            endDate = ServerDateTime.Parsed(Date(end)),
            bannerType = BannerAppearanceConfig.BannerType.BIG,
        )
        // Only resolveRemoteUrl is implemented. IMAGE is the URL it builds for
        // "static/banner.png". The other members throw NotImplementedError, so any call to them
        // fails the test.
        val images = object : ImageAdapter {
            override fun resolveRemoteUrl(path: String) = ImageSource.RemoteImage("http://127.0.0.1/$path")
            override fun toSource(config: ImageConfig): ImageSource = TODO()
            override fun toLocalIcon(local: ImageConfig.Local?): ImageSource.Icon? = TODO()
            override fun localIcon(config: ImageConfig.Local): ImageSource.Icon = TODO()
            override fun resolveUrl(path: String?): ImageSource.RemoteImage? = TODO()
            override fun resolveBoPath(boPath: String): ImageSource.RemoteImage = TODO()
        }
        val kicker = object : RefreshKicker {
            override fun events() = banner.kicks
            override fun emitEvent(event: RefreshEvent) {
                banner.kicks.tryEmit(event)
            }
        }
        val links = object : LinkManager {
            override fun open(link: String) {
                banner.opened += link
            }
        }
        // The lambda gives the presenter a clock that always reads now.
        val presenter = BannerPresenter(banner, config, images, kicker, { now }, links)
        val owner = object : LifecycleOwner {
            // createUnsafe skips the registry's main-thread checks.
            val registry = LifecycleRegistry.createUnsafe(this)
            override val lifecycle: Lifecycle get() = registry
        }
        // The presenter is handed the registry before the registry is moved to RESUMED, so it sees
        // the state change.
        presenter.onCreate(owner.registry)
        owner.registry.currentState = Lifecycle.State.RESUMED
        idle()
        return banner
    }

    /**
     * Runs the tasks queued on the Robolectric main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private companion object {
        // The URL the image adapter in show() builds from the config's image path.
        val IMAGE = ImageSource.RemoteImage("http://127.0.0.1/static/banner.png")
    }
}
