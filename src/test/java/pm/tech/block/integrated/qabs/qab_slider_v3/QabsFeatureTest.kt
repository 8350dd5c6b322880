/*
 * Checks the date filter of QuavaVioFeatureFactory with a clock lambda that reads a local
 * variable. The test moves the clock, sends Refresh, and reads state right after each accept. The
 * feature is built with EmptyCoroutineContext, and the assertions expect each refresh to be
 * applied by the time accept returns.
 */
package pm.tech.block.integrated.qabs.qab_slider_v3

import app.platform.Clock
import app.store2.StoreFactory
import java.util.Date
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Test
import pm.tech.block.integrated.qabs.qab_slider_v3.QabsAppearanceConfig.Config.Shape
import pm.tech.core.sdui.config.properties.LinkConfig
import pm.tech.core.utils_date_time.serialization.ServerDateTime

class QabsFeatureTest {

    /**
     * A button shows from its start date to its end date, both included, and only with an image; a
     * group left with none drops out, and each refresh reads the clock again.
     */
    @Test
    fun buttonsShowBetweenTheirDates() {
        // Epoch milliseconds; the clock lambda reads this variable each time it is called.
        var now = 10_000L
        val config = QabsAppearanceConfig.Config(
            rows = listOf(
                QabsAppearanceConfig.Config.QabGroup(
                    "casino", Shape.Rounded,
                    listOf(qab("slots", 5_000, 10_000), qab("ended", 1_000, 9_999), qab("later", 10_001, 20_000),
                        qab("blank", 5_000, 20_000, image = null)),
                ),
                QabsAppearanceConfig.Config.QabGroup("more", Shape.Square, listOf(qab("old", 1_000, 2_000))),
            ),
        )
        val feature = QuavaVioFeatureFactory(StoreFactory(), Clock { now }, QuavaVioV3Appearance { config })
            .createFeature(EmptyCoroutineContext)
        // Reduces the state to pairs of group name and the ids of its shown buttons.
        fun shown() = feature.state.groups.map { group -> group.name to group.qabs.map { it.id } }

        // At 10_000 only "slots" (5_000..10_000) shows: "ended" stops at 9_999, "later" starts at
        // 10_001, and "blank" has no image. The group "more" lost its only button, so it is gone.
        assertEquals(listOf("casino" to listOf("slots")), shown())
        now = 10_001
        feature.accept(QuavaVioFeature.QuavaVioEvent.Refresh)
        // One millisecond later "slots" has ended and "later" has begun, so both window ends are
        // inclusive.
        assertEquals(listOf("casino" to listOf("later")), shown())
        now = 20_001
        feature.accept(QuavaVioFeature.QuavaVioEvent.Refresh)
        // 20_001 is past the last end date, 20_000, so both groups drop out.
        assertEquals(emptyList<Any>(), shown())
    }

    /**
     * Each button gets an image under its own id unless null is passed to test the image rule.
     */
    private fun qab(id: String, start: Long, end: Long, image: String? = "static/$id.png") =
        QabsAppearanceConfig.Config.Qab(
            id = id,
            startDate = ServerDateTime.Parsed(Date(start)),
            endDate = ServerDateTime.Parsed(Date(end)),
            title = id,
            image = image,
            linkToOpen = LinkConfig("/casino/$id"),
        )
}
