package app.bravotra

import account.session.AuthSessionStore
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.html.HtmlCompat
import app.network2.NetworkConfigProvider
import cancellation.Cancellable
import cancellation.Consumer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import pm.tech.block.subs.games_basic.bravotra.data.JalmeLinResponse
import pm.tech.block.subs.games_basic.bravotra.data.isQualifying
import pm.tech.network.MwResult
import ui.CallbackExecutor
import ui.ScopedRelayHolder

/**
 * Builds Bravotra state features that load a JalmeLin response and turn its active offer into a
 * Loaded, Error, Loading or NotAuthenticated state, using the auth store for gating, the loader
 * for data, and the network config and HTML helper to shape display fields.
 */
class JalmeLinFeatureFactory(
    private val loader: JalmeLinSource,
    private val featureFactory: FeatureFactory,
    private val authManager: AuthSessionStore,
    private val networkConfigProvider: NetworkConfigProvider,
    private val htmlCompat: HtmlCompat,
) {

    /**
     * Default arguments are evaluated on every call, so each feature created without a context
     * gets its own SupervisorJob and can be cancelled without touching others; fallbackType is
     * used only when a response yields no product type.
     */
    fun createFeature(
        fallbackType: String? = null,
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob(),
        transitionState: Boolean = true,
    ): BravotraState {
        return FeatureWrapper(mainContext, fallbackType, transitionState)
    }

    /**
     * Exposes the feature behind the BravotraState interface; every call is delegated to the inner
     * feature, and incoming commands go through dispatchIntent.
     */
    inner class FeatureWrapper(
        context: CoroutineContext,
        fallbackType: String?,
        transitionState: Boolean,
    ) :
        BravotraState, Feature<BravotraState.Command, BravotraState.State, Nothing> {

        private val feature: Feature<BravotraState.Command, BravotraState.State, Nothing>

        init {
            // The starting state is chosen once at construction, so an authenticated user starts
            // in Loading and BootAction can fetch without first sending LoadingMessage.
            val initialState = if (authManager.isAuthenticated()) {
                BravotraState.State.Loading
            } else {
                BravotraState.State.NotAuthenticated
            }
            // transitionState is passed as autoStart, so with false the bootstrapper does not run
            // until start() is called.
            feature = featureFactory.create(
                name = "JalmeLinFeature",
                initialState = initialState,
                bootstrapper = Bootstrapper(context),
                executor = ActionProcessor(context, fallbackType),
                reducer = Reducer(),
                autoStart = transitionState,
            )
        }

        override fun accept(intent: BravotraState.Command) = dispatchIntent(intent)

        override fun start() = feature.start()

        override fun cancel() = feature.cancel()

        override fun observe(consumer: Consumer<Nothing>): Cancellable =
            feature.observe(consumer)

        override fun subscribe(consumer: Consumer<BravotraState.State>): Cancellable =
            feature.subscribe(consumer)


        fun dispatchIntent(intent: BravotraState.Command) = feature.accept(intent)

        override val state: BravotraState.State
            get() = feature.state
    }

    /**
     * Actions come from the bootstrapper; the overridden toString values give short labels, and
     * SetLoaded includes the full response.
     */
    sealed class Action {
        data object BootAction : Action() {
            override fun toString(): String = "Boot"
        }

        data object ReloadAction : Action() {
            override fun toString(): String = "Reload"
        }

        data class SetLoadedAction(val response: JalmeLinResponse) : Action() {
            override fun toString(): String = "SetLoaded(response=$response)"
        }
    }

    /**
     * Messages are the only input the Reducer sees; each one maps to exactly one state.
     */
    sealed class Message {
        data object NotAuthenticatedMessage : Message() {
            override fun toString(): String = "NotAuthenticated"
        }

        data object LoadingMessage : Message() {
            override fun toString(): String = "SetLoading"
        }

        data object ErrorMessage : Message() {
            override fun toString(): String = "SetError"
        }

        data class DisabledMessage(
            val productType: String?,
        ) : Message() {
            override fun toString(): String = "SetDisabled(productType=$productType)"
        }

        data class EnabledMessage(
            val productType: String,
            val imageUrl: String?,
            val title: String?,
            val currentBravotraAmount: Double?,
            val targetBravotraAmount: Double?,
        ) : Message() {
            override fun toString(): String =
                "SetEnabled(productType=$productType, imageUrl=$imageUrl, title=$title, currentBravotraAmount=$currentBravotraAmount, targetBravotraAmount=$targetBravotraAmount)"
        }
    }

    inner class Bootstrapper(mainContext: CoroutineContext) :
        ScopedRelayHolder<Action>(mainContext) {

        /**
         * Boot is sent before the two collectors start, so the first load decision is made before
         * any auth change or loaded data is handled.
         */
        override fun invoke() {
            send(Action.BootAction)
            scope.launch {
                // drop(1) skips the first status the flow emits, and distinctUntilChanged skips
                // repeats, so only a real change in auth status triggers a ReloadAction.
                authManager.authStatus
                    .drop(1)
                    .distinctUntilChanged()
                    .collect {
                        send(Action.ReloadAction)
                    }
            }
            scope.launch {
                // Loaded data reaches the state only through this stream; a successful fetch in
                // the processor sends nothing itself.
                loader.observe().collect {
                    send(Action.SetLoadedAction(it as JalmeLinResponse))
                }
            }
        }
    }

    inner class ActionProcessor(mainContext: CoroutineContext, private val fallbackType: String?) :
        CallbackExecutor<BravotraState.Command, Action, BravotraState.State, Message, Nothing>(mainContext) {

        /**
         * Holds the most recent load so the next call to launchLoadTask can cancel it and wait for
         * it.
         */
        private var loadingJob: Job? = null

        override fun onAction(action: Action, getState: () -> BravotraState.State) {
            handleAction(action, getState)
        }

        override fun onIntent(
            intent: BravotraState.Command,
            getState: () -> BravotraState.State,
        ) = handleIntent(intent, getState)

        private fun buildImageUrl(path: String?): String? {
            // A null key gives a null URL; otherwise the key is appended as the last path segment
            // after the configured base URL.
            return path?.let { "${networkConfigProvider.baseUrl}/service-discovery/service/promo/api/aws-s3/mf/v1/$it" }
        }

        private fun toPlainText(html: String?): String? {
            // Converts HTML to text with flags 0 and trims surrounding whitespace; null input
            // stays null.
            return html?.let { htmlCompat.fromHtml(it, 0).toString().trim() }
        }

        // Cancels any running load before starting a new one
        private fun launchLoadTask(getState: () -> BravotraState.State) {
            val previous = loadingJob
            previous?.cancel()
            // UNDISPATCHED runs the block at once in the caller until its first suspension, so
            // loadingJob is set before this method returns.
            loadingJob = scope.launch(start = CoroutineStart.UNDISPATCHED) {
                // The join runs under NonCancellable so that, even if this new job is cancelled
                // while waiting, it still waits for the old fetch to finish; two quick reloads A
                // then B therefore never fetch in parallel, B starts only after A ends.
                withContext(NonCancellable) { previous?.join() }
                run {
                    val result = loader.fetch()
                    if (result is MwResult.ErrorResult) {
                        result.result
                        // The error is shown only while still Loading; if the observe stream
                        // already delivered a Loaded state, a failed fetch leaves it in place.
                        if (getState() is BravotraState.State.Loading) {
                            sendMessage(Message.ErrorMessage)
                        }
                    }
                }
            }
        }

        /**
         * Unlike the boot path, this first resets the state to Loading, so a later fetch error can
         * still surface as Error.
         */
        private fun requestWithLoading(getState: () -> BravotraState.State) {
            sendMessage(Message.LoadingMessage)
            launchLoadTask(getState)
        }

        private fun handleAction(action: Action, getState: () -> BravotraState.State) {
            when (action) {
                is Action.BootAction -> {
                    // On boot the initial state is already Loading when authenticated, so the load
                    // starts without an extra Loading message.
                    if (authManager.isAuthenticated()) launchLoadTask(getState)
                    else sendMessage(Message.NotAuthenticatedMessage)
                }

                is Action.ReloadAction -> {
                    // An auth change to signed out sends NotAuthenticated, and a change to signed
                    // in shows Loading and fetches.
                    if (authManager.isAuthenticated()) {
                        requestWithLoading(getState)
                    } else {
                        sendMessage(Message.NotAuthenticatedMessage)
                    }
                }

                is Action.SetLoadedAction -> {
                    // An offer counts only if isQualifying() accepts it; a missing or failing
                    // offer falls through to the Disabled branch.
                    val qualifyingOffer = action.response.activeOffer?.takeIf { it.isQualifying() }
                    if (qualifyingOffer != null) {
                        // Takes the first content whose contentId matches the offer; with no
                        // match, image and title become null but the offer is still Enabled.
                        val contentData = action.response.visualSettings?.contents
                            ?.firstOrNull { it.contentId == qualifyingOffer.contentId }
                            ?.data

                        val imageUrl = buildImageUrl(contentData?.widgetImgKey)
                        val title = toPlainText(contentData?.widgetTitle)
                        val productType = qualifyingOffer.properties.bravotraActivity.productType
                        val current = qualifyingOffer.properties.bravotra.currentBravotraAmount
                        val target = qualifyingOffer.properties.bravotra.targetBravotraAmount

                        sendMessage(
                            Message.EnabledMessage(
                                productType = productType,
                                imageUrl = imageUrl,
                                title = title,
                                currentBravotraAmount = current,
                                targetBravotraAmount = target,
                            )
                        )
                    } else {
                        // Uses the non-qualifying offer's product type when present, otherwise
                        // fallbackType, which may itself be null.
                        val productType = action.response.activeOffer?.properties?.bravotraActivity?.productType ?: fallbackType
                        sendMessage(Message.DisabledMessage(productType = productType))
                    }
                }
            }
        }

        private fun handleIntent(
            command: BravotraState.Command,
            getState: () -> BravotraState.State
        ) {
            when (command) {
                is BravotraState.Command.Reload -> {
                    if (authManager.isAuthenticated()) {
                        // Reload does nothing when signed out; when signed in it refetches only if
                        // forced or the current state is Error, so a non-forced reload from Loaded
                        // or Loading is ignored.
                        val isError = getState() is BravotraState.State.Error
                        if (command.force || isError) {
                            requestWithLoading(getState)
                        }
                    }
                }
            }
        }
    }

    inner class Reducer : app.feature.state.Reducer<BravotraState.State, Message> {
        override fun BravotraState.State.reduce(
            msg: Message
        ): BravotraState.State {
            // The result depends only on the message and never on the current state, so the latest
            // message fully decides the new state.
            return when (msg) {
                Message.LoadingMessage -> BravotraState.State.Loading
                Message.ErrorMessage -> BravotraState.State.Error
                Message.NotAuthenticatedMessage -> BravotraState.State.NotAuthenticated

                is Message.DisabledMessage -> BravotraState.State.Loaded(
                    bravotraOffer = BravotraState.State.Loaded.BravotraOffer.Disabled(
                        productType = msg.productType,
                    )
                )

                is Message.EnabledMessage -> BravotraState.State.Loaded(
                    bravotraOffer = BravotraState.State.Loaded.BravotraOffer.Enabled(
                        productType = msg.productType,
                        imageUrl = msg.imageUrl,
                        title = msg.title,
                        currentBravotraAmount = msg.currentBravotraAmount,
                        targetBravotraAmount = msg.targetBravotraAmount,
                    )
                )
            }
        }
    }
}
