/*
 * Keeps the locally stored settings and freebets in step with the server. Creation starts one
 * fetch, and each later auth status change clears the stored settings and fetches again. A
 * non-forced refresh runs under a mutex: it fetches, maps, saves, clears user input, drops the
 * idempotency key when the selected freebet has gone, then emits refreshSignal. A forced refresh
 * only clears freebets, and readers observe the store rather than the network.
 */
package jalvedor.settings

import account.session.AuthSessionStore
import app.platform.DefaultScope
import jalvedor.db.JalvedorSettingsStore
import jalvedor.input.JalvedorInputCommands
import jalvedor.input.JalvedorUserInputEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import pm.tech.block.subs.jalvedor_v2.settings.network.SettingsApi
import pm.tech.network.MwResult

class SettingsRepositoryImpl(
    private val settingsApi: SettingsApi,
    private val settingsDao: JalvedorSettingsStore,
    private val userInputProcessor: JalvedorInputCommands,
    private val jalvedorSettingsMapper: JalvedorSettingsMapper,
    private val authManager: AuthSessionStore,
    scope: CoroutineScope,
) : SettingsProcessor {
    /**
     * Serializes the whole fetch, save and input-clearing sequence, so the initial refresh and one
     * started by an auth change cannot interleave their writes.
     */
    private val mutex: Mutex = Mutex()
    /**
     * Created with no replay or buffer, so a signal emitted while nobody collects is lost, and
     * emit waits for active collectors while the mutex is held.
     */
    val refreshSignal: MutableSharedFlow<Unit> = MutableSharedFlow()

    /**
     * Passes the application scope as the scope that runs the startup and auth-watching
     * coroutines.
     */
    constructor(
        applicationScope: DefaultScope,
        settingsApi: SettingsApi,
        settingsDao: JalvedorSettingsStore,
        userInputProcessor: JalvedorInputCommands,
        jalvedorSettingsMapper: JalvedorSettingsMapper,
        authManager: AuthSessionStore,
    ) : this(settingsApi, settingsDao, userInputProcessor, jalvedorSettingsMapper, authManager, applicationScope)

    init {
        scope.launch {
            refresh(false)
        }
        // Runs apart from the first launch, so an auth change may arrive while that first refresh
        // still holds the mutex and then waits for it.
        scope.launch {
            // Skips the current auth state and reacts to later changes only
            authManager.authStatus.drop(1).collect(SettingsStateCollector(this@SettingsRepositoryImpl))
        }
    }

    private class SettingsStateCollector(
        private val repository: SettingsRepositoryImpl
    ) : FlowCollector<Boolean> {
        /**
         * The status value is ignored: login and logout both clear stored settings first and then
         * fetch fresh ones.
         */
        override suspend fun emit(value: Boolean) {
            repository.syncSettings()
            repository.refresh(false)
        }
    }

    private suspend fun syncSettings() {
        settingsDao.clearSettings()
    }

    override fun observeSettings() = settingsDao.getSettingsWithFreebets()

    override suspend fun clearFreebets() =
        settingsDao.clearFreebets()

    /**
     * A forced call does not hit the network and returns the result of clearing freebets rather
     * than settings.
     */
    override suspend fun refresh(force: Boolean) = when (force) {
        true -> clearFreebets()
        else -> {
            mutex.withLock {
                val result = settingsApi.getJalvedorSettings()
                // Any non-success result becomes null, which skips saving and leaves the
                // previously stored data in place.
                val settingsResponse = if (result is MwResult.SuccessResult) {
                    jalvedorSettingsMapper.map(result.result)
                } else {
                    null
                }
                if (settingsResponse != null) {
                    settingsDao.saveSettingsAndFreebets(settingsResponse)
                    // The selection is read from what clearAll returns, which is the input as it
                    // was before clearing.
                    val userInputs = userInputProcessor.clearAll() as JalvedorUserInputEntity?
                    val selectedFreebetId = userInputs?.latestUserInput?.selectedFreebetId
                    // For example, a selected id f1 with new freebets f2 and f3 drops the
                    // idempotency key, while no selection leaves it untouched.
                    if (
                        selectedFreebetId != null &&
                        settingsResponse.freebets
                            .none { freebet ->
                                freebet.id == selectedFreebetId
                            }
                    ) {
                        userInputProcessor.saveIdempotencyKey(null)
                    }
                    refreshSignal.emit(Unit)
                }

                settingsResponse
            }
        }
    }
}
