/*
 * Builds the top-events filters feature with a chosen maxSports and a fixed starting view state:
 * the active tab is "upcoming", and of the segments live and upcoming only live is flagged. Every
 * event the feature emits is collected into news. Tests wait on the last event, then read the
 * feature's state. The expected sport order is computed from the server's catalogue, not
 * hard-coded.
 */
package sports

import app.filter.FilterContract
import app.filter.RenvoTecFiltersFeatureProvider
import app.store2.StoreFactory
import filterstate.FilterViewStates.FilterViewState
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import source.FiltersApi

/**
 * The top events widget's filters: the tabs its config gives, the tab's sports from the
 * stand-in (the most events first, as many as the widget allows) and the selection it tells the
 * events section, built as the widget builds them.
 */
class TopFiltersFeatureTest {

    private val clients = SportsClients()
    private val catalogue = clients.server.sports.catalogue
    /**
     * A thread-safe list, because the test thread reads it while the feature may still be adding
     * to it.
     */
    private val news = CopyOnWriteArrayList<FilterContract.Event>()
    /**
     * Nullable so that stop() cancels only a feature that a test actually started.
     */
    private var feature: FilterContract? = null

    @After
    fun stop() {
        feature?.cancel()
        clients.stop()
    }

    private fun start(maxSports: Int?): FilterContract =
        RenvoTecFiltersFeatureProvider(StoreFactory(), clients.retrofit.create(FiltersApi::class.java), maxSports) {
            FilterViewState(
                activeTabId = "upcoming",
                segments = listOf("live", "upcoming").map { FilterContract.State.Segment(it, it, it == "live") },
            )
        }.createFeature(mainContext = Dispatchers.Unconfined).also {
            // The feature is observed before start(), so events emitted while it starts are
            // collected too.
            feature = it
            it.observe { event -> news += event }
            it.start()
        }

    private fun awaitLastNews(what: String, condition: (FilterContract.Event?) -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        // Only the latest event is checked. After the loop the condition is checked once more, so
        // an event that arrives at the deadline still counts.
        while (System.currentTimeMillis() < deadline && !condition(news.lastOrNull())) Thread.sleep(20)
        if (!condition(news.lastOrNull())) throw AssertionError("$what; news: $news, state: ${feature?.state}")
    }

    @Test
    fun theActiveTabsSportsComeMostEventsFirstUpToTheLimitAndTheFirstIsSelected() {
        val upcoming = catalogue.events.filter { it.status == 1 }
        // For example, upcoming counts of soccer 3, tennis 1 and basketball 0 give [soccer,
        // tennis]: sports with no upcoming event drop out. sortedByDescending is stable, so ties
        // keep catalogue order.
        val bySport = catalogue.sports.map { sport -> sport.id to upcoming.count { it.sportId == sport.id } }
            .filter { it.second > 0 }.sortedByDescending { it.second }.map { it.first }
        val feature = start(maxSports = 2)
        awaitLastNews("no selection") { it is FilterContract.Event.OnFilterSelected }

        val state = feature.state as FilterContract.State.Loaded
        assertEquals(bySport.take(2), (state.sports as FilterContract.State.Sports.Loaded).items.map { it.id })
        assertEquals(FilterContract.Event.OnFilterSelected("upcoming", bySport.first()), news.last())

        // Another tab keeps the sport when that tab has it too, and tells the new selection.
        val liveSport = catalogue.events.first { it.status == 2 }.sportId
        // Selects the live sport first, so the switch to the live tab can keep it.
        feature.accept(FilterContract.Action.SportSelected(liveSport))
        feature.accept(FilterContract.Action.SegmentSelected("live"))
        awaitLastNews("no live selection") { it == FilterContract.Event.OnFilterSelected("live", liveSport) }
    }

    @Test
    fun aWidgetThatAllowsNoSportShowsTheSportsErrorAndTellsIt() {
        // With no sport allowed, the sports part becomes Error and the feature emits
        // OnFiltersError, while the tab stays "upcoming".
        val feature = start(maxSports = 0)
        awaitLastNews("no error") { it == FilterContract.Event.OnFiltersError }

        val state = feature.state as FilterContract.State.Loaded
        assertEquals(FilterContract.State.Sports.Error, state.sports)
        assertEquals("upcoming", state.selectedSegmentId)
    }
}
