package casino

import android.os.Bundle
import app.games.nav.GamesNavArg
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The arguments a casino games screen gets (a provider's games, a category's, a product type's)
 * and the query its games block asks the backend with: the screen's arguments before the block's
 * own query, empty filters left out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GamesNavArgTest {

    private fun strings(vararg values: String) = JsonArray(values.map(::JsonPrimitive))

    @Test
    fun aProvidersGamesKeepTheListsFiltersButNoEmptyOnes() {
        assertEquals(
            mapOf("providers" to "livewire", "product_types" to "live_casino,tv_games"),
            GamesNavArg.buildQueryMap("livewire", listOf("live_casino", "tv_games"), emptyList()),
        )
    }

    @Test
    fun theScreensArgumentsGoBeforeTheBlocksQuery() {
        val arguments = Bundle().apply {
            putString("providers", "nova")
            putString("categories", "popular,,slots")
        }
        val query = GamesNavArg.create(arguments, mapOf("providers" to strings("sunray"), "product_types" to strings("casino")))
            .toQueryMap()

        assertEquals(strings("nova"), query["providers"])
        assertEquals(strings("popular", "slots"), query["categories"])
        assertEquals(strings("casino"), query["product_types"])
        assertFalse("model" in query)
        assertEquals(listOf("casino"), GamesNavArg.create(null, mapOf("product_types" to strings("casino"))).getProductTypes())
    }
}
