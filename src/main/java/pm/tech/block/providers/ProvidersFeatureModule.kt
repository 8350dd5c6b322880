/*
 * Builds the providers feature by handing a bootstrapper, an executor and a reducer to the feature
 * factory, starting in the Loading state. On start the observer effect sends Boot, then relays
 * later auth status changes as Reload and each list from the query's observe stream as
 * SetProviders. The handler turns actions and intents into messages. It checks load results only
 * for errors, so a loaded list reaches state solely through the observe stream. The reducer maps
 * each message straight to the Loading, Loaded or Error state.
 */
package pm.tech.block.providers

import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import pm.tech.block.providers.data.ProvidersQuery
import pm.tech.block.providers.data.ProvidersResponseItem
import pm.tech.network.MwResult
import account.session.AuthSessionStore
import ui.CallbackExecutor
import ui.ScopedRelayHolder
import kotlin.coroutines.CoroutineContext

class ProvidersFeatureModule(
    private val providersLoader: ProvidersQuery,
    private val featureFactory: FeatureFactory,
    private val authManager: AuthSessionStore
) {
    sealed class ProvidersAction {
        data object Boot : ProvidersAction()

        data object Reload : ProvidersAction()

        data class SetProviders(
            val providers: List<ProvidersResponseItem>
        ) : ProvidersAction()
    }

    sealed class ProvidersMessage {
        data object SetLoading : ProvidersMessage()
        data class SetLoaded(val providers: List<ProvidersFeature.State.Loaded.Provider>) : ProvidersMessage()
        data object SetError : ProvidersMessage()
    }

    /**
     * Boot is sent before either collector is launched, so the first load never waits on the auth
     * or provider streams.
     */
    inner class ProvidersObserverEffect(
        mainContext: CoroutineContext
    ) : ScopedRelayHolder<ProvidersAction>(mainContext) {
        override fun invoke() {
            send(ProvidersAction.Boot)

            scope.launch {
                authManager
                    .getAuthStatus()
                    .drop(1)
                    .distinctUntilChanged()
                    .collect {
                        send(ProvidersAction.Reload)
                    }
            }

            scope.launch {
                // Each emission carries a full list, which replaces whatever providers the state
                // held before.
                providersLoader.observe().collect { providers ->
                    @Suppress("UNCHECKED_CAST") send(ProvidersAction.SetProviders(providers as List<ProvidersResponseItem>))
                }
            }
        }
    }

    inner class ProvidersActionHandler(
        mainContext: CoroutineContext
    ) : CallbackExecutor<ProvidersFeature.Action, ProvidersAction, ProvidersFeature.State, ProvidersMessage, ProvidersFeature.Effect>(mainContext) {
        /**
         * Holds the most recently launched load so the next one can join it, which keeps loads
         * running one at a time.
         */
        private var job: Job? = null

        private fun loadProviders(getState: () -> ProvidersFeature.State) {
            scope.launch {
                // Waits for the previous load before starting the next one
                job?.join()
                job = launch {
                    val result = providersLoader.load()
                    if (result is MwResult.ErrorResult<*>) {
                        // The state is read after load returns, so if SetProviders has already
                        // produced Loaded, a failed load leaves that list on screen.
                        if (getState() is ProvidersFeature.State.Loading) {
                            sendMessage(ProvidersMessage.SetError)
                        }
                    }
                }
            }
        }

        /**
         * Setting Loading first is what lets a later failure become Error, because the check in
         * loadProviders only reacts while the state is Loading.
         */
        private fun refreshProviders(getState: () -> ProvidersFeature.State) {
            sendMessage(ProvidersMessage.SetLoading)
            loadProviders(getState)
        }

        override fun onAction(action: ProvidersAction, getState: () -> ProvidersFeature.State) {
            when (action) {
                // No SetLoading is sent here because the feature already starts in Loading.
                ProvidersAction.Boot -> loadProviders(getState)
                is ProvidersAction.SetProviders -> {
                    sendMessage(
                        ProvidersMessage.SetLoaded(
                            providers = action.providers.map { provider ->
                                ProvidersFeature.State.Loaded.Provider(
                                    id = provider.id,
                                    title = provider.translationKey,
                                    image = provider.imageUrl,
                                    gameCount = provider.gameCount
                                )
                            }
                        )
                    )
                }
                ProvidersAction.Reload -> refreshProviders(getState)
            }
        }

        override fun onIntent(intent: ProvidersFeature.Action, getState: () -> ProvidersFeature.State) {
            when (intent) {
                is ProvidersFeature.Action.SetReload -> {
                    // Without force, a reload only happens after an error
                    val isError = getState() is ProvidersFeature.State.Error
                    // For example, a Loaded state with force false returns here, while an Error
                    // state or force true goes on to reload.
                    if (!intent.force && !isError) {
                        return
                    }
                    refreshProviders(getState)
                }
            }
        }
    }

    /**
     * The previous state is ignored, so each message fully decides the new state.
     */
    inner class ProvidersReducer : Reducer<ProvidersFeature.State, ProvidersMessage> {
        override fun ProvidersFeature.State.reduce(
            msg: ProvidersMessage
        ): ProvidersFeature.State {
            return when (msg) {
                ProvidersMessage.SetError -> ProvidersFeature.State.Error
                is ProvidersMessage.SetLoaded -> ProvidersFeature.State.Loaded(msg.providers)
                ProvidersMessage.SetLoading -> ProvidersFeature.State.Loading
            }
        }
    }

    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob(),
        enabled: Boolean = true
    ): ProvidersFeature {
        return ProvidersFeatureImpl(
            mainContext = mainContext,
            enabled = enabled
        )
    }

    /**
     * Every Feature member is delegated to the factory-built instance, and enabled controls
     * whether it starts automatically.
     */
    private inner class ProvidersFeatureImpl(
        mainContext: CoroutineContext,
        enabled: Boolean
    ) : ProvidersFeature, Feature<ProvidersFeature.Action, ProvidersFeature.State, ProvidersFeature.Effect> by featureFactory.create(
        name = "ProvidersFeature",
        initialState = ProvidersFeature.State.Loading,
        bootstrapper = ProvidersObserverEffect(mainContext),
        executor = ProvidersActionHandler(mainContext),
        reducer = ProvidersReducer(),
        autoStart = enabled
    )
}
