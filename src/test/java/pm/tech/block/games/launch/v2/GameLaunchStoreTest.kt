package pm.tech.block.games.launch.v2

import app.store2.StoreFactory
import games.Game
import games.GameResponseMapper
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import pm.tech.block.subs.games_basic.common.GamePreviewApi
import pm.tech.block.subs.games_basic.common.GameResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import recentgames.RecentController
import pm.tech.block.games.launch.v2.GameLaunchV2Feature.State.Content

/**
 * The game launch v2 store: a launch type and image it is given skip the game's info; otherwise
 * the info's launch type is launched, and a failed info ends in the error a Reload retries; a game
 * played for money goes into the recent games with its image, a demo does not.
 */
class GameLaunchStoreTest {

    /**
     * Thread-safe lists, because the services are called from the store's coroutines while the
     * test thread reads.
     */
    private val launched = CopyOnWriteArrayList<String>()
    private val recorded = CopyOnWriteArrayList<Game>()
    private var infoCalls = 0
    /**
     * Read on every getGameInfo call, so switching it before a Reload changes the next result.
     */
    private var infoFails = false

    private val api = object : GameLaunchV2Api {
        // The returned game's key is "$gameId.key", which is why Loaded carries "g.key".
        override suspend fun fetchLaunch(productType: String, launchType: String, gameId: String) =
            MwResult.SuccessResult(GameLaunchV2Api.GameLaunchResponse(
                GameResponse(gameId, "p", "p.key", "$gameId.key", null, null, productType, launchType), "http://play/$launchType",
            )).also { launched += launchType }
    }

    private val previewApi = object : GamePreviewApi {
        override suspend fun getGameInfo(productType: String, gameId: String): MwResult<GamePreviewApi.GameInfoResponse, NetworkError<Unit>> {
            infoCalls++
            return if (infoFails) MwResult.ErrorResult(NetworkError.NetworkFailure(IOException("offline")))
            else MwResult.SuccessResult(GamePreviewApi.GameInfoResponse(GamePreviewApi.Game("p", "T", "P", "n", imageUrl = "info.png", launchType = "real")))
        }
    }

    private val recent = object : RecentController {
        override suspend fun recordGame(game: Game) { recorded += game }
        override suspend fun loadRecent(limit: Int, key: String?) = MwResult.SuccessResult(Unit)
    }

    /**
     * Every store here launches game "g" of product type "casino".
     */
    private fun store(launchType: String?, imageUrl: String?) =
        GameLaunchStoreFactory(StoreFactory(), api, previewApi, recent, GameResponseMapper())
            .createStore(mainContext = Dispatchers.Unconfined, gameId = "g", productType = "casino", imageUrl = imageUrl, launchType = launchType)

    /**
     * Returns quietly when time runs out; the assertions that follow then report the failure.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(10)
    }

    @Test
    fun aGivenDemoLaunchSkipsTheInfoAndStaysOutOfTheRecentGames() {
        val feature = store(launchType = "fun", imageUrl = "card.png")
        waitFor { feature.state.content is Content.Loaded }
        assertEquals(Content.Loaded("http://play/fun", "g.key"), feature.state.content)
        // No info call was made, and the "fun" launch was not recorded as a recent game.
        assertEquals(listOf(0, 0), listOf(infoCalls, recorded.size))
    }

    @Test
    fun theInfosLaunchTypeIsPlayedAfterAFailedInfoIsRetried() {
        infoFails = true
        val feature = store(launchType = null, imageUrl = null)
        waitFor { feature.state.content is Content.Error }
        assertEquals(Content.Error, feature.state.content)
        infoFails = false
        // With infoFails now false, the retried info call succeeds and the launch goes on.
        feature.accept(GameLaunchV2Feature.Intent2.Reload)
        // Recording is the last step to check, so the test waits for it before asserting.
        waitFor { recorded.isNotEmpty() }
        // Only "real" was launched: the failed first attempt never reached fetchLaunch.
        assertEquals(listOf("real"), launched)
        assertEquals(Content.Loaded("http://play/real", "g.key"), feature.state.content)
        // The store got no image, so the recent game takes the info's image.
        assertEquals("info.png", recorded.single().image)
    }
}
