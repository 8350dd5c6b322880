package recentgames

import account.session.AuthSessionStore
import app.platform.DefaultScope
import games.Game
import games.GameMapper
import games.GameResponseMapper
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import pm.tech.network.MwResult
import pm.tech.network.MwResult.ErrorResult
import pm.tech.network.MwResult.SuccessResult
import kotlin.coroutines.CoroutineContext

/**
 * Holds one in-memory list of recent games per key, with a null key stored under the empty string.
 * Each list is fed by the loader's observe stream and by recordGame. One LoadState per key makes
 * concurrent loads share a single request.
 */
internal class RecentGamesRepository(
    private val gameResponseMapper: GameMapper,
    private val coroutineScope: CoroutineScope,
    private val workingContext: CoroutineContext,
    private val recentLoader: casino.games.recent.RecentGamesRepository,
    private val authManager: AuthSessionStore,
) : RecentFetcher {

    /**
     * Keyed by key.orEmpty(), so null and "" share an entry. Each flow starts at null until the
     * observe stream or addRecentGame fills it. Reads and writes happen under synchronized(state).
     */
    private val state = LinkedHashMap<String, MutableStateFlow<List<Game>?>>()
    /**
     * One LoadState per key, shared by loadRecent and recentPageFlow. Its isLoaded flag stays true
     * after a successful load until logout clears it.
     */
    private val mutexes = LinkedHashMap<String, LoadState>()
    /**
     * Holds the last limit given to refreshRecent. recordGame and the observe stream of each newly
     * created key reuse it.
     */
    private var limit: Int = 10

    private class LoadState(
        val mutex: Mutex = Mutex(),
        var isLoaded: Boolean = false,
    )

    constructor(
        coroutineScope: DefaultScope,
        recentLoader: casino.games.recent.RecentGamesRepository,
        authManager: AuthSessionStore,
    ) : this(
        gameResponseMapper = GameResponseMapper(),
        coroutineScope = coroutineScope,
        workingContext = Dispatchers.Default,
        recentLoader = recentLoader,
        authManager = authManager,
    )

    init {
        // On logout, drop cached games and reset the loaded flags
        coroutineScope.launch(workingContext) {
            authManager.getAuthStatus().collect {
                if (!it) {
                    // The values are copied under the lock so the flows are nulled outside it.
                    synchronized(state) { state.values.toList() }.forEach { state ->
                        state.value = null
                    }
                    synchronized(mutexes) { mutexes.values.toList() }.forEach { loadState ->
                        loadState.isLoaded = false
                    }
                }
            }
        }
    }

    override fun getRecentGames(key: String?): List<Game>? {
        return getGames(key).value
    }

    /**
     * The game goes into both the null-key list and its productType list. When it has no image,
     * both lists are reloaded with the stored limit, and the load results are dropped.
     */
    override suspend fun recordGame(game: Game) {
        addRecentGame(game, null)
        addRecentGame(game, game.productType)

        if (game.image == null) {
            loadRecent(limit, null)
            loadRecent(limit, game.productType)
        }
    }

    /**
     * transformLatest restarts on every auth change. While authorized, the load flow and the
     * cached list for the key are merged into one channel, with the cached list trimmed to limit.
     * For example, limit 5 with 8 cached games emits the first 5. While unauthorized, nothing is
     * emitted.
     */
    override suspend fun refreshRecent(limit: Int, key: String?): Flow<MwResult<List<Game>?, Unit>> {
        this.limit = limit
        val state = getGames(key)
        return authManager
            .getAuthStatus()
            .transformLatest { isAuthorized ->
                emitAll(
                    if (isAuthorized) {
                        channelFlow<MwResult<List<Game>?, Unit>> {
                            // Both jobs run in the repository scope rather than the channel's, so
                            // awaitClose must cancel them. Otherwise they would outlive the
                            // collector.
                            val recentPageLoaderJob = coroutineScope.launch {
                                recentPageFlow(limit, key).flowOn(workingContext).collect {
                                    send(ErrorResult(Unit))
                                }
                            }
                            val errorList = state.map { it?.take(limit) }
                            val errorJob = coroutineScope.launch {
                                errorList.collect {
                                    send(SuccessResult(it))
                                }
                            }
                            awaitClose {
                                recentPageLoaderJob.cancel()
                                errorJob.cancel()
                            }
                        }
                    } else {
                        emptyFlow()
                    }
                )
            }
    }

    /**
     * Moves the game to the front and drops any earlier entry with the same id. For example, [A,
     * B, C] plus B gives [B, A, C]. The list is not trimmed here.
     */
    private fun addRecentGame(game: Game, key: String?) {
        val state = getGames(key)
        state.value =
            state.value.orEmpty().toMutableList<Game>().apply {
                removeAll {
                    it.id == game.id
                }
                add(0, game)
            }
    }

    private fun getGames(key: String?): MutableStateFlow<List<Game>?> {
        // The check and the creation share one lock, so two callers can never start duplicate
        // observers for a key. The inner return leaves getGames with the cached flow.
        return synchronized(state) {
        val stateKey = key.orEmpty()
        state[stateKey]?.let {
            return it
        }

        val flow = MutableStateFlow<List<Game>?>(null)
        coroutineScope.launch {
            recentLoader
                .observeRecentGames(limit, key)
                .flowOn(workingContext)
                .collect {
                    // Updates arriving while logged out are ignored
                    if (authManager.isAuthenticated()) {
                        flow.value = it.map(gameResponseMapper::map)
                    }
                }
        }
        state[stateKey] = flow
        flow
        }
    }

    override suspend fun loadRecent(
        limit: Int,
        key: String?,
    ): MwResult<*, *> {
        return withContext(workingContext) {
            val state = synchronized(mutexes) { mutexes.getOrPut(key.orEmpty()){ LoadState() } }
            // This is read before withLock. If another caller held the lock and its load
            // succeeded, this call returns success without a second request. An uncontended call
            // always hits the loader, even when isLoaded is already true.
            val wasBlocked = state.mutex.isLocked
            state.mutex.withLock {
                if (wasBlocked && state.isLoaded) {
                    SuccessResult(Unit)
                } else {
                    val loadResult = recentLoader.loadRecentGames(limit, key)
                    if (loadResult is SuccessResult) {
                        state.isLoaded = true
                    }
                    loadResult
                }
            }
        }
    }

    private fun recentPageFlow(
        limit: Int,
        key: String?,
    ): Flow<MwResult<*, *>> {
        // The LoadState is fetched when the flow is built, not when it is collected.
        val state = synchronized(mutexes) { mutexes.getOrPut(key.orEmpty()){ LoadState() } }
        return flow {
            if(!authManager.isAuthenticated()) {
                emit(ErrorResult(Unit))
                return@flow
            }

            // The load is skipped once isLoaded is set. On an ErrorResult, the error is emitted
            // first and then thrown so that retryWhen can retry.
            state.mutex.withLock {
                if (state.isLoaded) {
                    return@withLock
                }
                val loadResult = recentLoader.loadRecentGames(limit, key)
                if (loadResult is SuccessResult) {
                    state.isLoaded = true
                }
                if (loadResult is ErrorResult) {
                    emit(ErrorResult(Unit))
                    throw Exception("Impossible to fetch recent games")
                }
            }
        }.retryWhen { _, attempt ->
            // Up to 15 retries, 15 seconds apart
            if (attempt < 15) {
                delay(15_000)
                true
            } else {
                false
            }
        }.catch { }.flowOn(workingContext)
    }

    private companion object
}
