/*
 * Maps the wagering widget's loaded offer into the trail widget's view state through
 * JalmeLinWidgetStateMapper. The mapper gets an image adapter that answers every call with null, a
 * currency formatter, and an appearance config whose label templates carry percent and amount
 * placeholders. Each test builds a mapper for one style and reads the labels, the progress
 * fraction, the trailing button or the style of the result.
 */
package casino

import app.amounts.CurrencyFormatConfig
import app.amounts.DefaultCurrencyFormatter
import app.image.ImageAdapter
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import pm.tech.block.integrated.bravotra_bonus_widget.IntegratedJalmeLinWidgetAppearanceConfig
import pm.tech.block.integrated.bravotra_bonus_widget.JalmeLinTrailWidget.TrailState
import pm.tech.block.integrated.bravotra_bonus_widget.JalmeLinWidget
import pm.tech.block.integrated.bravotra_bonus_widget.JalmeLinWidgetStateMapper

/**
 * What the wagering widget shows of the player's offer: the percent wagered stays below 100 until
 * the target is reached, progress over the target counts as complete, and only the default style
 * leads on to the eligible games.
 */
class WageringWidgetStateTest {

    /**
     * A dynamic proxy that answers every ImageAdapter call with null, so nothing is loaded.
     */
    private val noImages = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ImageAdapter::class.java)) { _, _, _ -> null } as ImageAdapter

    /**
     * The leading template fills {{percent}}, and the trailing one fills the current and total
     * amounts.
     */
    private fun mapper(style: IntegratedJalmeLinWidgetAppearanceConfig.Style) = JalmeLinWidgetStateMapper(
        noImages, DefaultCurrencyFormatter(CurrencyFormatConfig.create("TZS")),
        IntegratedJalmeLinWidgetAppearanceConfig("wagering", IntegratedJalmeLinWidgetAppearanceConfig.Config(
            subTitle = null, progressLeadingText = "{{percent}}% wagered",
            progressTrailingText = "{{currentAmount}} of {{totalAmount}}", style = style,
        )),
    )

    /** Amounts in minor units, as the offer gives them. */
    private fun offer(current: Double, target: Double) = JalmeLinWidget.State.Loaded(
        bonus = JalmeLinWidget.State.Loaded.Bonus(imageUrl = null, title = "Wager your bonus"),
        progress = JalmeLinWidget.State.Loaded.Progress(current, target),
    )

    /**
     * Fails the test by the cast or by !! when the mapped state is not Loaded or has no progress.
     */
    private fun progressOf(state: TrailState) = (state as TrailState.Loaded).progress!!

    @Test
    fun percentReachesHundredOnlyAtTheTarget() {
        val mapper = mapper(IntegratedJalmeLinWidgetAppearanceConfig.Style.DEFAULT)

        // 19,960 of 20,000 is 99.8%, yet the label shows 99, so the percent is not rounded up to
        // 100 before the target is reached. Zero progress gives 0.
        assertEquals("99% wagered", progressOf(mapper.create(offer(19_960.0, 20_000.0))).leadingLabel)
        assertEquals("0% wagered", progressOf(mapper.create(offer(0.0, 20_000.0))).leadingLabel)

        // 25,000 against a 20,000 target: the label stops at 100 and the bar fraction at 1.
        val over = progressOf(mapper.create(offer(25_000.0, 20_000.0)))
        assertEquals("100% wagered", over.leadingLabel)
        assertEquals(1f, over.progress)
        // Minor units give 250 and 200 as the amounts. The formatter's exact text is not pinned,
        // only that both numbers appear; the label is the failure message.
        assertTrue(over.trailingLabel, "250" in over.trailingLabel && "200" in over.trailingLabel)
    }

    @Test
    fun onlyTheDefaultStyleLeadsToTheGames() {
        // The same zero-progress offer mapped under each style.
        val default = mapper(IntegratedJalmeLinWidgetAppearanceConfig.Style.DEFAULT).create(offer(0.0, 100.0)) as TrailState.Loaded
        val detailed = mapper(IntegratedJalmeLinWidgetAppearanceConfig.Style.DETAILED).create(offer(0.0, 100.0)) as TrailState.Loaded

        // The default style shows the button that leads to the eligible games, and the detailed
        // style hides it and keeps its own style.
        assertTrue(default.bonus!!.isTrailingButtonVisible)
        assertFalse(detailed.bonus!!.isTrailingButtonVisible)
        assertEquals(TrailState.Style.DETAILED, detailed.style)
        // A hidden offer maps to a hidden trail state.
        assertEquals(TrailState.Hidden, mapper(IntegratedJalmeLinWidgetAppearanceConfig.Style.DEFAULT).create(JalmeLinWidget.State.Hidden))
    }
}
