package start

import android.net.Uri
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.backend.CasinoCatalogue
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas

/**
 * The casino jobs from the start: each opens its screen from the launcher against the backend
 * stand-in and finds there what the stand-in computed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class CasinoScreensTest {

    /**
     * The casino lobby (link /casino) shows the providers preview; its view-all button opens the
     * providers list (casino_games_providers_list_screen), which shows every provider that has
     * games, each with the count of its games in the stand-in's catalogue.
     */
    @Test
    fun lobbyProvidersPreviewOpensTheProvidersList() {
        val catalogue = CasinoCatalogue.fromResources()
        val expected = catalogue.providers
            .map { provider -> provider to catalogue.games.count { it.provider == provider.id } }
            .filter { (_, count) -> count > 0 }
            .flatMap { (provider, count) -> listOf(provider.title, count.toString()) }
        assertTrue(expected.isNotEmpty())

        val started = StartHarness.start(link = casinoLink("/casino"))
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = drawnTexts(started.onScreen)
            texts.containsAll(listOf("Providers", "All providers"))
        }
        assertTrue("providers preview not on the lobby; texts: $texts", texts.containsAll(listOf("Providers", "All providers")))

        StartHarness.click(started.onScreen, "All providers")
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = drawnTexts(started.onScreen)
            texts.containsAll(expected)
        }
        assertTrue("providers $expected not listed after view all; texts: $texts", texts.containsAll(expected))
    }

    /**
     * A tap on a provider of the providers list opens its games (casino_games_by_provider_screen),
     * which shows the provider's games and no other's.
     */
    @Test
    fun providerOpensItsGames() {
        val catalogue = CasinoCatalogue.fromResources()
        val provider = catalogue.providers.first { it.id == "livewire" }
        val games = catalogue.games.filter { it.provider == provider.id && it.productType == "live_casino" }.map { it.title }
        val started = StartHarness.start(link = casinoLink("/casino/providers"))
        StartHarness.idleUntil(Duration.ofSeconds(60)) { provider.title in drawnTexts(started.onScreen) }

        StartHarness.click(started.onScreen, provider.title)
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = drawnTexts(started.onScreen)
            texts.containsAll(games)
        }
        assertTrue("games of ${provider.id} not shown; texts: $texts", texts.containsAll(games))
        val others = catalogue.games.filter { it.provider != provider.id }.map { it.title }
        assertTrue("another provider's game shown: $texts", texts.none { it in others })
    }

    /**
     * A casino screen of the tab (/casino/slots): the recommender's top slots and the slots grid,
     * with the games' names in the app's language, and no game of another product type.
     */
    @Test
    fun slotsScreenShowsSlotGames() {
        val catalogue = CasinoCatalogue.fromResources()
        val slots = catalogue.games.filter { it.productType == "casino" && "slot" in it.gameTypes }.map { it.title }
        val started = StartHarness.start(link = casinoLink("/casino/slots"))
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = drawnTexts(started.onScreen)
            texts.containsAll(listOf("Top slots", slots.first()))
        }
        assertTrue("slots screen not shown; texts: $texts", texts.containsAll(listOf("Top slots", slots.first())))
        val live = catalogue.games.filter { it.productType == "live_casino" }.map { it.title }
        assertTrue("a live game on the slots screen: $texts", texts.none { it in live })
    }

    /** The lobby's quick-access button "Bingo" opens the bingo screen with the bingo games. */
    @Test
    fun lobbyQuickAccessOpensACasinoScreen() {
        val bingo = CasinoCatalogue.fromResources().games.filter { it.productType == "bingo" }.map { it.title }
        val started = StartHarness.start(link = casinoLink("/casino"))
        StartHarness.idleUntil(Duration.ofSeconds(60)) { "Bingo" in drawnTexts(started.onScreen) }

        StartHarness.click(started.onScreen, "Bingo")
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = drawnTexts(started.onScreen)
            texts.containsAll(bingo) && "Latest big wins" !in texts
        }
        assertTrue("bingo screen not shown; texts: $texts", texts.containsAll(bingo) && "Latest big wins" !in texts)
    }

    /**
     * The lobby's latest big wins (gartaRo) show the first ten wins of the stand-in's list, each
     * game with its winner, and add the next one every 3 s: the 11th ("ID 82019") comes into view
     * once the older wins have fallen off the ten the row holds. The main thread runs a frame only
     * every 200 ms meanwhile, so the countdown's 0 has to hold until the list's collector sees it.
     */
    @Test
    fun lobbyLatestWins() {
        val games = CasinoCatalogue.fromResources().games
        val started = StartHarness.start(link = casinoLink("/casino"))
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = drawnTexts(started.onScreen)
            texts.containsAll(listOf("Latest big wins", games[0].title, "ID 24729"))
        }
        assertTrue("first wins not shown; texts: $texts", texts.containsAll(listOf("Latest big wins", games[0].title, "ID 24729")))
        assertTrue("the 11th win shown with the first ten: $texts", "ID 82019" !in texts)

        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            Thread.sleep(200)
            texts = drawnTexts(started.onScreen)
            texts.containsAll(listOf(games[10].title, "ID 82019"))
        }
        assertTrue("no win added; texts: $texts", texts.containsAll(listOf(games[10].title, "ID 82019")))
    }

    /**
     * A tap on a game of the lobby opens its preview sheet (casino_game_preview_screen), which
     * shows the game's title and provider as the stand-in's info call gives them, with play and,
     * as the game has a demo, demo.
     */
    @Test
    fun lobbyGameOpensItsPreview() {
        val catalogue = CasinoCatalogue.fromResources()
        val game = catalogue.games.first { it.id == "fruit-fiesta" }
        val provider = catalogue.providers.first { it.id == game.provider }
        val started = StartHarness.start(link = casinoLink("/casino"))
        StartHarness.idleUntil(Duration.ofSeconds(60)) { game.title in drawnTexts(started.onScreen) }

        StartHarness.click(started.onScreen, game.title)
        val expected = listOf(game.title, provider.title, "Demo", "Play")
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = drawnTexts(started.onScreen)
            texts.containsAll(expected)
        }
        assertTrue("preview of ${game.id} not shown; texts: $texts", texts.containsAll(expected))
    }

    /** A game without a demo gets no demo button. */
    @Test
    fun previewOfAGameWithoutDemo() {
        val game = CasinoCatalogue.fromResources().games.first { !it.demoModeAvailable }
        val started = StartHarness.start(link = casinoLink("/casino/game/${game.productType}/${game.id}"))
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = drawnTexts(started.onScreen)
            texts.containsAll(listOf(game.title, "Play"))
        }
        assertTrue("preview of ${game.id} not shown; texts: $texts", texts.containsAll(listOf(game.title, "Play")))
        assertTrue("demo offered for ${game.id}: $texts", "Demo" !in texts)
    }

    /** The stand-in knows no such game (404): the sheet shows the configured not-found state. */
    @Test
    fun previewOfAnUnknownGame() {
        var texts = emptyList<String>()
        val unknown = StartHarness.start(link = casinoLink("/casino/game/casino/no-such-game"))
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = drawnTexts(unknown.onScreen)
            texts.containsAll(listOf("Game not found", "Close"))
        }
        assertTrue("no not-found state; texts: $texts", texts.containsAll(listOf("Game not found", "Close")))
    }

    /** Each start sets WorkManager up for the sandbox; the next test's start does it again. */
    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
        StartHarness.forgetWorkManager()
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            StartHarness.startStandIn()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() {
            StartHarness.stopStandIn()
            StartHarness.forgetWorkManager()
        }
    }
}

/**
 * The texts on screen once the window has been drawn: the screen's list lays its items out
 * when it is drawn.
 */
private fun drawnTexts(activity: Activity): List<String> {
    activity.window.decorView.rootView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
    return StartHarness.texts(activity)
}

private fun casinoLink(path: String): Uri = Uri.parse(StartHarness.baseUrl.trimEnd('/') + path)
