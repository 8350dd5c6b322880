package pm.tech.block.integrated.slider

import app.store2.StoreFactory
import java.util.Date
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import pm.tech.core.utils_date_time.serialization.ServerDateTime

/**
 * The integrated slider shows, in config order, the slides that have an image and whose window
 * (both ends included) holds the clock's time when it loads; a date it can't read hides a slide.
 */
class BannerSliderFactoryTest {

    private var now = 2_000L

    private fun slide(id: String, start: ServerDateTime, end: ServerDateTime, image: String? = "$id.png") =
        SliderAppearanceConfig.Slide(id, image, SliderAppearanceConfig.Link("/$id"), start, end)

    private fun at(millis: Long) = ServerDateTime.Parsed(Date(millis))

    @Test
    fun showsTheCurrentSlidesWithAnImageAndReadsThemAgainOnRefresh() {
        val config = SliderAppearanceConfig.Config(
            listOf(
                slide("ended", at(0), at(1_999)),
                slide("current", at(1_000), at(2_000)),
                slide("no-image", at(1_000), at(3_000), image = null),
                slide("unreadable", ServerDateTime.Unknown("soon"), at(3_000)),
                slide("next", at(2_001), at(3_000)),
            ),
        )
        val feature = BannerSliderFactory(StoreFactory(), { config }, { now }).createDefault(Dispatchers.Unconfined)

        feature.send(BannerSlider.Intent.Refresh)
        assertEquals(listOf(BannerSlider.State.Slide("current", "current.png", "/current")), feature.state.slides)

        now = 2_001
        feature.send(BannerSlider.Intent.Refresh)
        assertEquals(listOf("next"), feature.state.slides.map { it.id })
        feature.cancel()
    }
}
