/*
 * Drives the wagering widget's store with actions and reads its view state after each one. The
 * widget starts from a default factor set, or none. An offer action turns it Loaded, and factor
 * selection then edits the games query that Loaded carries. Unconfined keeps every step
 * synchronous, so the state can be read right after accept.
 */
package casino

import app.store2.StoreFactory
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import pm.tech.block.bravotra_bonus_widget.JalmeLinViewModel.Action
import pm.tech.block.bravotra_bonus_widget.JalmeLinViewModel.ViewState
import pm.tech.block.bravotra_bonus_widget.JalmeLinViewModel.ViewState.Loaded
import pm.tech.block.bravotra_bonus_widget.JalmeLinWidgetFactory

/**
 * The wagering widget's factor filters, which pick the games its screen's list loads: a chosen
 * factor narrows the games query and outlives a reload; without an offer the filters stay, and
 * only an error (or no filters) hides the widget.
 */
class WageringFiltersTest {

    /**
     * Two factors, with "all" selected by default. "all" has no value, so after the offer the
     * query holds only game_types.
     */
    private val factors = setOf(
        Loaded.Factor(factorId = "all", factorValue = null, factorTitle = "All games", selected = true),
        Loaded.Factor(factorId = "50", factorValue = "50", factorTitle = "50%", selected = false),
    )

    /**
     * An offer for the casino game type, which becomes the game_types entry of the games query.
     */
    private val offer = Action.SetEnabled("casino", null, "Wager your bonus", 0.0, 15_000.0)

    private fun widget(defaults: Set<Loaded.Factor>? = factors) =
        JalmeLinWidgetFactory(StoreFactory()).create(defaults, Dispatchers.Unconfined)

    @Test
    fun aChosenFactorNarrowsTheGamesAndOutlivesAReload() {
        val widget = widget()
        widget.accept(offer)
        assertEquals(mapOf("game_types" to "casino"), (widget.state as Loaded).gamesQuery)

        widget.accept(Action.SetFactorSelected("50"))
        val chosen = widget.state as Loaded
        assertEquals(mapOf("game_types" to "casino", "contribution_factor" to "50"), chosen.gamesQuery)
        assertEquals(listOf("50"), chosen.factors!!.filter { it.selected }.map { it.factorId })

        // "25" is not among the factors, so selecting it leaves the state equal to the previous
        // one.
        widget.accept(Action.SetFactorSelected("25"))
        assertEquals(chosen, widget.state)

        // A reload (loading, then the same offer again) must keep the chosen "50" in the rebuilt
        // query.
        widget.accept(Action.SetLoading)
        widget.accept(offer)
        assertEquals("50", (widget.state as Loaded).gamesQuery["contribution_factor"])
    }

    @Test
    fun withoutAnOfferTheFiltersStayAndAnErrorHidesTheWidget() {
        val widget = widget()
        // Disabled with no offer: bonus and progress are null, but the widget stays Loaded with
        // its filters and the game_types query.
        widget.accept(Action.SetDisabled("casino"))
        val disabled = widget.state as Loaded
        assertNull(disabled.bonus)
        assertNull(disabled.progress)
        assertEquals(mapOf("game_types" to "casino"), disabled.gamesQuery)

        widget.accept(Action.SetError)
        assertEquals(ViewState.Hidden, widget.state)

        // With no default factors there is nothing to show without an offer, so disabling hides
        // the widget.
        val unfiltered = widget(defaults = null)
        unfiltered.accept(Action.SetDisabled("casino"))
        assertEquals(ViewState.Hidden, unfiltered.state)
    }
}
