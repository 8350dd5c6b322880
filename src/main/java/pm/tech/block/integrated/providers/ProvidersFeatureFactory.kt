/*
 * Builds a providers-list feature from four parts that share this factory's loader and auth store.
 * The bootstrapper turns startup, auth changes and the loader's data stream into actions. The
 * actor turns those actions and outside intents into messages, starting fetches when needed. The
 * reducer maps each message to a fixed state. A fetch error can only move the state to Error, and
 * in this file Loaded is reached only through data arriving as a SetProvidersAction.
 * ProvidersFeature wires these into one store, built by the injected FeatureFactory with Loading
 * as the initial state.
 */
package pm.tech.block.integrated.providers

import cancellation.Cancellable
import cancellation.Consumer
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import pm.tech.block.integrated.providers.IntegratedProvidersFeature.ProvidersState
import pm.tech.block.integrated.providers.IntegratedProvidersFeature.ProvidersState.Loaded.Provider
import pm.tech.block.integrated.providers.IntegratedProvidersFeature.ProvidersState.Loading
import pm.tech.block.integrated.providers.data.ProvidersDataSource
import pm.tech.block.integrated.providers.data.ProvidersResponseItem
import pm.tech.network.MwResult
import account.session.AuthSessionStore
import ui.CallbackExecutor
import ui.ScopedRelayHolder

internal class ProvidersFeatureFactory(
    private val loader: ProvidersDataSource,
    private val featureFactory: FeatureFactory,
    private val authManager: AuthSessionStore
) {
    /**
     * The default context is built anew on each call, so each feature gets its own SupervisorJob
     * on the main dispatcher unless the caller passes one. The actor and the bootstrapper share
     * this same context.
     */
    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob(),
        autoStart: Boolean = true
    ): IntegratedProvidersFeature {
        return ProvidersFeature(
            factory = this,
            context = mainContext,
            autoStart = autoStart
        )
    }

    /**
     * Internal actions produced by the bootstrapper and consumed only by the actor's handleAction.
     */
    sealed class ProvidersAction {
        data object BootAction : ProvidersAction() {

            override fun toString(): String = "Boot"
        }

        data object ReloadAction : ProvidersAction() {

            override fun toString(): String = "Reload"
        }

        data class SetProvidersAction(val providers: List<ProvidersResponseItem>) : ProvidersAction() {

            override fun toString(): String = "SetProviders(providers=$providers)"
        }
    }

    /**
     * Messages sent by the actor; each one alone decides the next state in the reducer.
     */
    sealed class ProvidersMessage {
        data object SetLoadingMessage : ProvidersMessage() {

            override fun toString(): String = "SetLoading"
        }

        data object SetErrorMessage : ProvidersMessage() {

            override fun toString(): String = "SetError"
        }

        data class SetLoadedMessage(val providers: List<Provider>) : ProvidersMessage() {

            override fun toString(): String {
                return "SetLoaded(providers=$providers)"
            }
        }
    }

    inner class Bootstrapper(mainContext: CoroutineContext) : ScopedRelayHolder<ProvidersAction>(mainContext) {

        override fun invoke() {
            // No SetLoading message is sent here because the feature already starts in Loading.
            send(ProvidersAction.BootAction)

            // drop(1) discards the status present at subscription, so only later auth emissions
            // can trigger a reload.
            scope.launch {
                // Skip the current auth status and reload only when it changes
                authManager.authStatus
                    .drop(1)
                    .distinctUntilChanged()
                    .collect {
                        // Each reload resets the state to Loading and starts a new fetch.
                        send(ProvidersAction.ReloadAction)
                    }
            }

            scope.launch {
                // Every emission of the loader's stream replaces the shown list, whatever the
                // current state, including Error.
                loader.asFlow().collect { data ->
                    send(ProvidersAction.SetProvidersAction(data))
                }
            }
        }
    }

    inner class ProvidersActor(mainContext: CoroutineContext) : CallbackExecutor<IntegratedProvidersFeature.FeatureAction, ProvidersAction, ProvidersState, ProvidersMessage, IntegratedProvidersFeature.ProvidersEvent>(mainContext) {

        /**
         * Handle of the latest fetch, kept so the next load can cancel it.
         */
        private var job: Job? = null

        private fun loadProviders(getState: () -> ProvidersState) {
            // cancelAndJoin suspends until the previous fetch has fully stopped; the new job is
            // then launched as a child of this outer coroutine.
            scope.launch {
                // Cancel a running load before starting a new one
                job?.cancelAndJoin()
                job = launch {
                    val result = loader.fetch()
                    // A successful result sends no message here; the list reaches the state only
                    // through SetProvidersAction.
                    if (result is MwResult.ErrorResult) {
                        val error = result.result
                        // The error is applied only while the state is still Loading. For example,
                        // if data arrived and the state is Loaded when the fetch fails, the loaded
                        // list is kept.
                        if (getState() is Loading) {
                            sendMessage(ProvidersMessage.SetErrorMessage)
                        }
                    }
                }
            }
        }

        private fun reload(getState: () -> ProvidersState) {
            // Setting Loading first is what lets the Loading check in loadProviders turn a failed
            // reload into Error.
            sendMessage(ProvidersMessage.SetLoadingMessage)
            loadProviders(getState)
        }

        override fun onAction(action: ProvidersAction, getState: () -> ProvidersState) {
            handleAction(action as ProvidersAction, getState)
        }

        override fun onIntent(action: IntegratedProvidersFeature.FeatureAction, getState: () -> ProvidersState) {
            handleIntent(action as IntegratedProvidersFeature.FeatureAction, getState)
        }

        protected fun handleAction(action: ProvidersAction, getState: () -> ProvidersState) {
            when (action) {
                // Boot fetches without sending SetLoading, relying on the initial Loading state.
                ProvidersAction.BootAction -> {
                    loadProviders(getState)
                }

                ProvidersAction.ReloadAction -> {
                    reload(getState)
                }

                is ProvidersAction.SetProvidersAction -> {
                    sendMessage(
                        ProvidersMessage.SetLoadedMessage(
                            action.providers.map {
                                // translationKey is passed through as the title unchanged; id,
                                // image URL and game count are copied as they are.
                                Provider(
                                    id = it.id,
                                    title = it.translationKey,
                                    image = it.imageUrl,
                                    gameCount = it.gameCount
                                )
                            }
                        )
                    )
                }
            }
        }

        protected fun handleIntent(
            intent: IntegratedProvidersFeature.FeatureAction,
            getState: () -> ProvidersState
        ) {
            when (intent) {
                is IntegratedProvidersFeature.FeatureAction.SetReload -> {
                    val isError = getState() is IntegratedProvidersFeature.ProvidersState.Error
                    // Examples: force=false while Loaded or Loading does nothing, force=false in
                    // Error reloads, and force=true reloads from any state.
                    if (intent.force || isError) {
                        reload(getState)
                    }
                }
            }
        }
    }

    inner class ProvidersReducer : Reducer<ProvidersState, ProvidersMessage> {

        override fun ProvidersState.reduce(
            msg: ProvidersMessage
        ): ProvidersState {
            // The previous state is ignored; each message maps to exactly one state.
            return when (msg) {
                ProvidersMessage.SetLoadingMessage -> IntegratedProvidersFeature.ProvidersState.Loading
                ProvidersMessage.SetErrorMessage -> IntegratedProvidersFeature.ProvidersState.Error
                is ProvidersMessage.SetLoadedMessage -> IntegratedProvidersFeature.ProvidersState.Loaded(
                    msg.providers
                )
            }
        }

    }

    class ProvidersFeature(
        factory: ProvidersFeatureFactory,
        context: CoroutineContext,
        autoStart: Boolean
    ) : IntegratedProvidersFeature {

        /**
         * The reducer, actor and bootstrapper are inner instances, so they reach this factory's
         * loader and auth store. The actor and the bootstrapper both run on the given context.
         */
        private val feature = factory.featureFactory.create(
            name = "ProvidersFeature",
            initialState = Loading,
            reducer = factory.ProvidersReducer(),
            executor = factory.ProvidersActor(context),
            bootstrapper = factory.Bootstrapper(context),
            autoStart = autoStart
        )

        override fun start() {
            feature.start()
        }

        override val state: ProvidersState get() {
            // The wrapped store's state is cast back to the concrete ProvidersState type.
            return feature.state as ProvidersState
        }

        override fun accept(intent: IntegratedProvidersFeature.FeatureAction) {
            feature.accept(intent)
        }

        override fun cancel() {
            feature.cancel()
        }

        override fun subscribe(consumer: Consumer<IntegratedProvidersFeature.ProvidersState>): Cancellable {
            return feature.subscribe(consumer)
        }

        override fun observe(consumer: Consumer<IntegratedProvidersFeature.ProvidersEvent>): Cancellable {
            return feature.observe(consumer)
        }
    }
}
