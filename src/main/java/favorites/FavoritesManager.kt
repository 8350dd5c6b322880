/*
 * Keeps an ordered in-memory set of favourite games that callers can toggle immediately, and sends
 * each change to the server as a queued ADD or REMOVE operation. Local edits update `pending`,
 * emit the new set on `gamesFlow`, record the operation in `operations` and try to send it. Failed
 * operations stay queued and a background loop retries them every 30 seconds. While the user is
 * authenticated, a server list from the loader replaces both the set and the queue, and logging
 * out clears them; full fetches run under `refreshMutex` and sends under `updateMutex`.
 */
package favorites

import app.cache.games.CasinoFavoritesRequest
import games.Game
import games.GameMapper
import games.GameResponseMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.platform.DefaultScope
import pm.tech.block.subs.games_basic.favorites.data.ChangeFavouritesApi
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import account.session.AuthSessionStore
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext

internal class FavoritesManager(
    private val favouritesApi: ChangeFavouritesApi,
    private val gameResponseMapper: GameMapper,
    private val coroutineScope: CoroutineScope,
    private val workingContext: CoroutineContext,
    private val favouritesLoader: CasinoFavoritesRequest,
    private val authManager: AuthSessionStore,
) : FavouriteController, FavouritesWriter {
    /**
     * Set to true after the first successful loader fetch and not reset anywhere in this class;
     * once true, fetchAndPublish skips further fetches.
     */
    private var syncing: Boolean = false

    override val results: Flow<MwResult<Unit, NetworkError<Unit>>>
        get() = favouritesFlow

    /**
     * Favourite keys in insertion order; this is what getFavouriteGames and gamesFlow report.
     */
    private val pending = OrderedKeySet<GameKey>()
    /**
     * Holds at most one queued server operation per game id; a newer type overwrites an older one
     * for the same key.
     */
    private val operations = ConcurrentHashMap<GameKey, UpdateType>()
    private val refreshMutex = Mutex()
    private val updateMutex = Mutex()
    /**
     * replay = 1 lets a collector that subscribes late still receive the last set.
     */
    private val gamesFlow = MutableSharedFlow<Set<Game>>(replay = 1)
    private val favouritesFlow = MutableSharedFlow<MwResult<Unit, NetworkError<Unit>>>(replay = 1)
    private val retryJob = AtomicReference<Job?>(null)

    init {


        // A server list replaces local state, and queued operations are dropped because the new
        // list is taken as current.
        coroutineScope.launch {
            favouritesLoader.resultFlow.flowOn(workingContext).collect { newList ->
                if (authManager.isAuthenticated()) {
                    operations.clear()
                    pending.clear()
                    pending.addAll(newList.map { GameKey(gameResponseMapper.map(it)) }.toList())
                    emitFavourites()
                }
            }
        }
        // On logout, an empty set is emitted before the queued operations are cleared.
        coroutineScope.launch(workingContext) {
            authManager.authStatus.collect { isAuth ->
                if (!isAuth) {
                    pending.clear()
                    emitFavourites()
                    operations.clear()
                }
            }
        }
        // background loop
        coroutineScope.launch {
            // Retries queued operations that have not yet succeeded.
            while (isActive) {
                delay(30_000L)
                syncOperations()
            }
        }
    }

    constructor(
        favouritesApi: ChangeFavouritesApi,
        coroutineScope: DefaultScope,
        favouritesLoader: CasinoFavoritesRequest,
        authManager: AuthSessionStore
    ) : this(
        favouritesApi,
        GameResponseMapper(),
        coroutineScope,
        Dispatchers.Default,
        favouritesLoader,
        authManager
    )

    /**
     * Copies the snapshot into a new LinkedHashSet, so callers get insertion order and cannot
     * change internal state.
     */
    override fun getFavouriteGames(): Set<Game> = LinkedHashSet(pending.snapshot().map { it.game }.toList())

    override suspend fun observeFavourites(): Flow<Set<Game>> {
        // Tries a fetch first, which may skip. While authenticated the result then mirrors
        // gamesFlow, and transformLatest cancels the old mirror whenever auth status changes, so
        // an unauthenticated state emits nothing.
        fetchAndPublish()
        return authManager.authStatus.transformLatest { auth ->
            emitAll(if (auth) gamesFlow else emptyFlow<Set<Game>>())
        }
    }

    override fun getFavouritesFlow(): Flow<MwResult<Unit, NetworkError<Unit>>> = favouritesFlow

    private suspend fun emitFavourites() {
        gamesFlow.emit(getFavouriteGames())
    }

    override suspend fun addFavourite(game: Game) {
        // Acts as a toggle: a game already in the set is removed, any other game is added.
        val key = GameKey(game)
        val update = if(pending.contains(key)){
            UpdateType.REMOVE
        } else UpdateType.ADD

        updateOperation(game, update)
    }

    override suspend fun removeFavourite(game: Game) {
        updateOperation(game, UpdateType.REMOVE)
    }


    /**
     * Flushes queued operations and then runs the loader. alreadyLocked is read before waiting for
     * the lock, so the loader is skipped with a plain success only when another fetch held the
     * lock and syncing was already true.
     */
    override suspend fun fetchFavourites() = withContext(workingContext) {
        syncOperations()
        val alreadyLocked = refreshMutex.isLocked

        refreshMutex.withLock {
            if (!alreadyLocked || !syncing) {
                favouritesLoader.execute().also {
                    if (it is MwResult.SuccessResult) {
                        syncing = true
                    }
                }
            } else {
                return@withLock MwResult.SuccessResult(Unit)
            }
        }
    }



    /**
     * Sends one queued operation. The key stays in operations unless the server call succeeds, so
     * syncOperations can retry it later.
     */
    private suspend fun processUpdate(key: GameKey) {
        val type = operations[key] ?: return

        if (operations[key] != type) return

        // the local state was changed back since the operation was queued
        if (type == UpdateType.REMOVE && pending.contains(key)) {
            operations.remove(key)

            return
        }
        // Same check for ADD: the game left the local set after the add was queued, so nothing is
        // sent.
        if (type == UpdateType.ADD && !pending.contains(key)) {
            operations.remove(key)

            return
        }

        val result = when (type) {
            UpdateType.ADD -> {
                favouritesApi.addFavorite(ChangeFavouritesApi.AddFavoriteRequest(key.game.id, key.game.productType))
            }

            UpdateType.REMOVE -> favouritesApi.deleteFavorite(key.game.productType, key.game.id)
        }
       if (result is MwResult.SuccessResult) {
            // The two-argument remove deletes the entry only if it still holds this type, so an
            // opposite operation queued during the network call is kept.
            operations.remove(key, type)
        }
    }

    private suspend fun updateOperation(
        game: Game,
        type: UpdateType
    ) {
        withContext(workingContext) {
            val key = GameKey(game)

            // Example: a game already queued as ADD that is added again changes nothing. A REMOVE
            // for the same game takes it out of pending and overwrites the entry with REMOVE.
            val lastUpdate = operations[key]
            if (lastUpdate != type) {
                if (pending.contains(key) && type == UpdateType.REMOVE){
                    pending.remove(key)
                    emitFavourites()
                } else if (!pending.contains(key) && type == UpdateType.ADD)   {
                    pending.add(key)
                    emitFavourites()
                }

            }

            if (lastUpdate != type) {
                operations[key] = type
                syncOperations()
            }
        }
    }

    private suspend fun fetchAndPublish() {
        withContext(workingContext) {
            if (!authManager.isAuthenticated()) return@withContext
            // The check before the lock avoids waiting at all, and the repeat inside the lock
            // covers a fetch that finished while this call waited.
            if (syncing || retryJob.get() != null) return@withContext
            refreshMutex.withLock {
                if (!syncing && retryJob.get() == null) {
                    // stop any pending retry
                    retryJob.getAndSet(null)?.cancelAndJoin()

                    favouritesLoader.execute().also {
                        if (it is MwResult.SuccessResult) {
                            syncing = true
                        }
                        // Every result, success or error, is published here; `results` and
                        // getFavouritesFlow expose this flow.
                        favouritesFlow.emit(it)
                        // On error a job retries once after 15 seconds. While that job is stored,
                        // other calls return early.
                        if (it is MwResult.ErrorResult) {
                            // schedule a single retry in 15 seconds
                            retryJob.set(
                                coroutineScope.launch {
                                    delay(15_000L)
                                    // clear the pending retry so the fetch is not skipped
                                    retryJob.set(null)
                                    fetchAndPublish()
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    private suspend fun syncOperations() {
        // Exits without taking the lock when nothing is queued.
        if (operations.isEmpty()) return


        updateMutex.withLock {

            // Iterates over a copy, so processUpdate can remove entries during the loop.
            operations.toMap().forEach { (key, _) ->
                processUpdate(key)
            }

        }
    }

    private enum class UpdateType { ADD, REMOVE }

    companion object

    /**
     * A concurrent map answers membership and a queue keeps insertion order. add ignores
     * duplicates, so each element appears at most once in the order.
     */
    private class OrderedKeySet<T : Any> {
        private val keys = ConcurrentHashMap<T, Boolean>()
        private val order = ConcurrentLinkedQueue<T>()


        fun add(element: T) {
            if (keys.putIfAbsent(element, true) == null) {
                order.offer(element)
            }
        }

        fun addAll(elements: Collection<T>) {
            elements.forEach { el -> add(el) }
        }

        fun clear() {
            keys.clear()
            order.clear()
        }

        fun contains(element: T) = keys.containsKey(element)

        fun remove(element: T) {
            if (keys.remove(element) != null) {
                // Removal from the queue scans it, so its cost grows with the number of elements.
                order.remove(element)
            }
        }

        /**
         * The snapshot follows the queue's insertion order.
         */
        fun snapshot(): Set<T> = LinkedHashSet(order)
    }

    /**
     * Equality and hash use only game.id, so two Game objects with the same id count as one
     * favourite even if their other fields differ.
     */
    private data class GameKey(val game: Game) {
        override fun equals(other: Any?): Boolean =
            this.game.id == (other as? GameKey)?.game?.id

        override fun hashCode(): Int = this.game.id.hashCode()
    }
}
