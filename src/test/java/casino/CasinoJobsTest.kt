/*
 * Each test builds one of the app's repositories or features over a Retrofit client aimed at the
 * stub server, with an in-memory Room cache database and an auth interceptor that reads the local
 * token store. Tests that need a player call signIn first, which creates an account on the stub
 * server and stores its tokens, so later requests are made as that player. Most repositories load
 * and observe separately; loadAndObserve subscribes before loading and returns the load's result
 * with the first value observed. The database and server are closed after each test.
 */
package casino

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.banner2.BannerSlidesApi
import app.banner2.BannerSlidesRepository
import app.bravotra.JalmeLinRepositoryImpl
import app.bravotra.JalmeLinSource
import app.cache.CacheDelegateFactory
import app.cache.CacheStrategyFactory
import app.games.SimilarGamesApi
import app.games.SimilarGamesRepository
import app.games.data.GamesApi
import app.games.data.GamesRepository
import app.qab.api.QabApi
import app.store2.StoreFactory
import app.retrofit.DefaultOkHttpClientProvider
import app.retrofit.RetrofitClient
import bravotra.api.JalmeLinApi
import casino.games.recent.RecentGamesRepositoryImpl
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import casino.categories.api.CasinoCategoriesApi
import gameslist.GamesListSource
import pm.tech.block.games.list.by_categories.GamesByCategoriesRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pm.tech.block.banner_slider_v3.network.BannerSlidesResponse
import pm.tech.block.games.launch.GameLaunchApi
import pm.tech.block.games.launch.GameLaunchFeature
import pm.tech.block.games.launch.GameLaunchStoreFactory
import pm.tech.block.integrated.games.games_swimlane.data.GamesResponse
import pm.tech.block.qab_slider_v3.network.QabGroupResponse
import pm.tech.block.qab_slider_v3.network.QabGroupsRepository
import pm.tech.block.providers.data.ProvidersQuery
import pm.tech.block.providers.data.ProvidersRepository
import pm.tech.block.providers.data.ProvidersResponseItem
import pm.tech.block.subs.games_basic.bravotra.data.JalmeLinResponse
import pm.tech.block.subs.games_basic.common.GameResponse
import pm.tech.network.MwResult
import pm.tech.network.cache.database.CacheDatabase
import pm.tech.network.interceptors.AuthInterceptor
import pm.tech.network.interceptors.AuthTokenStore
import providers.api.ProvidersApi
import recent.RecentGamesApi
import stubs.backend.StubServer

/**
 * The casino jobs through the app's own repositories, Retrofit client and response cache, against
 * the stub backend on a free port.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CasinoJobsTest {

    /**
     * start() returns the server, so baseUrl is read from the running instance.
     */
    private val server = StubServer(0).start()

    /** The signed-in player's tokens, as the app keeps them after login. */
    private val tokens = object : AuthTokenStore {
        // Holds the last saved tokens; the launch test reads its access token to look up the
        // player's session on the server.
        var stored: AuthTokenStore.AuthTokens? = null
        // A null token is stored as an empty string; the saved tokens are both kept and returned.
        override fun saveTokens(token: String?, accessToken: String, refreshToken: String) =
            AuthTokenStore.AuthTokens(token.orEmpty(), accessToken, refreshToken).also { stored = it }
        override fun getAuthTokens() = stored
        override fun clearTokens() { stored = null }
    }

    /**
     * One config serves both the client and its OkHttp provider; the provider's copy adds the auth
     * interceptor. ignoreUnknownKeys lets responses carry fields the models lack without failing
     * to decode.
     */
    private val retrofit = RetrofitClient.Config(baseUrl = server.baseUrl).let { config ->
        RetrofitClient(
            config,
            DefaultOkHttpClientProvider(config.copy(interceptors = setOf(AuthInterceptor({ server.baseUrl }, tokens, { emptyList() })))),
            Json { ignoreUnknownKeys = true },
        )
    }

    /**
     * Room rejects queries on the main thread unless allowed, and these tests query from
     * Robolectric's main thread.
     */
    private val database = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Context>(), CacheDatabase::class.java)
        .allowMainThreadQueries()
        .build()

    /**
     * One cache factory per test, backed by the in-memory database, shared by the repositories it
     * builds.
     */
    private val cacheFactory = CacheStrategyFactory(database.dao)

    @After
    fun stop() {
        // The database is closed before the server so no cache write is left open against a
        // stopped backend.
        database.close()
        server.stop()
    }

    /**
     * The bonus is set on the server's account after sign-up so later bonus requests see it.
     */
    private fun signIn(bonus: Double = 0.0) {
        val session = server.accounts.signUp("+255700000001", "Secret123!", "TZS", "sw", true, emptyMap())
        session.account.bonus = bonus
        tokens.saveTokens(session.token, session.accessToken, session.refreshToken)
    }

    /** Starts observing before the load, as the features do, and returns the first value seen. */
    private fun <T> loadAndObserve(observe: () -> kotlinx.coroutines.flow.Flow<T>, load: suspend () -> Any?): Pair<Any?, T> =
        runBlocking {
            // A missing emission fails the test after 10 seconds instead of hanging it.
            withTimeout(10_000) {
                // UNDISPATCHED starts collecting at once, before load runs, so a value emitted
                // during the load is not missed.
                val seen = async(start = CoroutineStart.UNDISPATCHED) { observe().first() }
                val result = load()
                result to seen.await()
            }
        }

    @Test
    fun providersOfLiveCasinoWithTheirGameCounts() {
        // Asks for live casino providers; the stub answers with a single provider, livewire, with
        // 3 games.
        val repository = ProvidersRepository(
            CacheDelegateFactory.CacheType.Ttl(5),
            ProvidersQuery.QueryArgs(mapOf("product_types" to "live_casino"), ttlMs = 60_000),
            cacheFactory,
            retrofit.create(ProvidersApi::class.java),
        )
        val (result, providers) = loadAndObserve({ repository.observe() }) { repository.load() }
        assertEquals(MwResult.SuccessResult(Unit), result)
        @Suppress("UNCHECKED_CAST")
        val list = providers as List<ProvidersResponseItem>
        assertEquals(listOf("livewire" to 3), list.map { it.id to it.gameCount })
    }

    @Test
    fun gamesOfACategoryPageByPage() {
        // Two categories with limit_games 2 yield exactly two games, in the order the stub returns
        // them.
        val repository = GamesRepository(
            retrofit.create(GamesApi::class.java),
            cacheFactory,
            CacheDelegateFactory.CacheType.Ttl(5),
            GamesRepository.Args(ttlMs = 60_000, query = mapOf("categories" to "table,jackpot", "limit_games" to 2)),
        )
        val (result, games) = loadAndObserve({ repository.observeGames() }) { repository.fetchGames() }
        assertEquals(MwResult.SuccessResult(Unit), result)
        assertEquals(listOf("mega-jackpot-wheel", "blackjack-classic"), games.items.map { it.id })
    }

    /**
     * The games list's paging: each load brings the next bucket of the category, the state holds
     * every game so far, and the list ends once they reach the total; an empty first page is an
     * error, and nothing is shown for it.
     */
    @Test
    fun gamesListPagesUntilTheTotal() = runBlocking {
        // CacheType.None keeps each load going to the backend; pages hold 4 games.
        fun repository(category: String) = GamesByCategoriesRepository(
            retrofit.create(CasinoCategoriesApi::class.java), cacheFactory, CacheDelegateFactory.CacheType.None,
            GamesByCategoriesRepository.GamesByCategoriesArgs(bucketSize = 4, ttlMs = 60_000, query = mapOf("categories" to category)),
        )
        val slots = repository("slots")
        val states = mutableListOf<GamesListSource.GamesListLazyState>()
        // Collection starts before the first load so the first page's state is recorded.
        val collecting = launch(start = CoroutineStart.UNDISPATCHED) { slots.flow().collect { states += it } }
        // The first load brings games 1 to 4; the second brings the fifth, reaching the total of
        // 5.
        assertEquals(MwResult.SuccessResult(Unit), slots.load())
        assertEquals(MwResult.SuccessResult(Unit), slots.load())
        // Polls every 20 ms until a state marks the bottom, giving up after 10 seconds.
        withTimeout(10_000) { while (states.none { it.isBottomReached }) kotlinx.coroutines.delay(20) }
        collecting.cancel()
        val first = states.first { it.gamesResponse.size == 4 }
        // After the first page of 4 the total is already known as 5, and the bottom is not yet
        // reached.
        assertEquals(5 to false, first.total to first.isBottomReached)
        // The last state holds the five games of both pages in order.
        assertEquals(listOf("fruit-fiesta", "golden-pharaoh", "lucky-sevens", "savanna-spins", "mega-jackpot-wheel"),
            states.last().gamesResponse.map { it.id })

        val none = repository("no-such-category")
        // An unknown category's empty first page is an error, and no state is emitted within 300
        // ms, so withTimeoutOrNull returns null.
        assertTrue(none.load() is MwResult.ErrorResult)
        assertEquals(null, kotlinx.coroutines.withTimeoutOrNull(300) { none.flow().first() })
    }

    @Test
    fun similarGamesShareTypeOrProvider() {
        val repository = SimilarGamesRepository(
            retrofit.create(SimilarGamesApi::class.java),
            SimilarGamesRepository.Args(productType = "live_casino", gameId = "live-roulette"),
        )
        val (result, games) = loadAndObserve<GamesResponse>({ repository.observeGames() }) { repository.fetchGames() }
        assertEquals(MwResult.SuccessResult(Unit), result)
        // Compared as a set, since only membership is asserted, not order.
        assertEquals(setOf("live-blackjack", "live-baccarat"), games.items.map { it.id }.toSet())
    }

    @Test
    fun recentGamesAreThePlayersLaunchesNewestFirst() {
        // The launches must be made as a signed-in player to count as that player's recent games.
        signIn()
        val launch = retrofit.create(GameLaunchApi::class.java)
        runBlocking {
            // Two launches in order; the later one, aviator-x, is expected first below.
            assertTrue(launch.launchGame("casino", "real", "lucky-sevens") is MwResult.SuccessResult)
            assertTrue(launch.launchGame("instant_games", "real", "aviator-x") is MwResult.SuccessResult)
        }
        val repository = RecentGamesRepositoryImpl(retrofit.create(RecentGamesApi::class.java), cacheFactory)
        val (result, games) = loadAndObserve<List<GameResponse>>({ repository.observeRecentGames(10, null) }) {
            repository.loadRecentGames(10, null)
        }
        assertEquals(MwResult.SuccessResult(Unit), result)
        assertEquals(listOf("aviator-x", "lucky-sevens"), games.map { it.id })
    }

    @Test
    fun bannerSlidesOfOnePlacement() {
        val repository = BannerSlidesRepository(retrofit.create(BannerSlidesApi::class.java))
        // Placement 2 has one slide; placement 9 has none.
        val result = runBlocking { repository.fetchSlides(placementType = 2) }
        val slides = (result as MwResult.SuccessResult).result.slides
        assertEquals(listOf("live-tables"), slides.map { it.id })
        assertEquals(BannerSlidesResponse.Slide.Style.DEFAULT, slides.single().style)
        // The slide's first button is shown and its second hidden.
        assertEquals(listOf(false, true), slides.single().buttons.map { it.hidden })
        // A placement with no slides is a failure for the slider.
        assertTrue(runBlocking { repository.fetchSlides(placementType = 9) } is MwResult.ErrorResult)
    }

    @Test
    fun bonusWageringOfAPlayerWithABonus() {
        // A bonus of 50 gives a wagering target of 50 × 10 × 100 = 50,000, checked below with a
        // delta of 0.0, so exactly.
        signIn(bonus = 50.0)
        val repository = JalmeLinRepositoryImpl(
            JalmeLinSource.JalmeLinRequest(productType = "casino"),
            cacheFactory,
            retrofit.create(JalmeLinApi::class.java),
        )
        val (result, response) = loadAndObserve({ repository.observe() }) { repository.fetch() }
        assertEquals(MwResult.SuccessResult(Unit), result)
        val offer = (response as JalmeLinResponse).activeOffer!!
        assertEquals(50.0 * 10 * 100, offer.properties.bravotra.targetBravotraAmount, 0.0)
        assertEquals("casino", offer.properties.bravotraActivity.productType)
        // The active offer's content id matches the single visual content entry.
        assertEquals(offer.contentId, response.visualSettings!!.contents.single().contentId)
    }

    @Test
    fun launchingAGameForMoneyOpensItsUrl() {
        signIn()
        // The feature runs on the IO dispatcher, off the test thread, so the test polls its state.
        val feature = GameLaunchStoreFactory(StoreFactory(), retrofit.create(GameLaunchApi::class.java))
            .create(mainContext = Dispatchers.IO + SupervisorJob(), gameId = "golden-pharaoh", productType = "casino")
        val deadline = System.currentTimeMillis() + 10_000
        // Leaves the loop once content is Loaded or after 10 seconds; the cast below then fails
        // the test if it never loaded.
        while (feature.state.content !is GameLaunchFeature.State.Content.Loaded && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        val content = feature.state.content as GameLaunchFeature.State.Content.Loaded
        // Cancelled once loaded so its coroutines stop before the assertions.
        feature.cancel()
        // The launch type came from the game's info, and the launch counts as the player's.
        assertEquals("real", feature.state.launchMode)
        // The URL ends with the game's path, mode=real and the player's account number, found
        // through the stored access token.
        assertTrue(content.url, content.url.endsWith("/casino/play/casino/golden-pharaoh?mode=real&player=${server.accounts.session(tokens.stored!!.accessToken, null)!!.account.number}"))
        assertEquals("Golden Pharaoh", content.gameName)
    }

    @Test
    fun quickAccessButtonGroupsInTheOrderAsked() {
        // Group ids are asked as "2" then "1"; the response keeps that order.
        val repository = QabGroupsRepository(
            retrofit.create(QabApi::class.java),
            cacheFactory,
            CacheDelegateFactory.CacheType.Ttl(5),
            QabGroupsRepository.Args(ttlMs = 60_000, groupIds = listOf("2", "1")),
        )
        // observe() is wrapped in runBlocking because the observe argument is a plain function,
        // not a suspend one.
        val (result, groups) = loadAndObserve({ runBlocking { repository.observe() } }) { repository.fetch() }
        assertEquals(MwResult.SuccessResult(Unit), result)
        @Suppress("UNCHECKED_CAST")
        val list = groups as List<QabGroupResponse>
        assertEquals(listOf("2", "1"), list.map { it.id })
        // The second group, id "1", holds these three items in order.
        assertEquals(listOf("slots", "live", "instant"), list[1].items.map { it.id })
    }
}
