/*
 * Runs a notification center state machine: each feature loads a page of notifications for a count
 * and category, tracks which shown notifications still need marking as read, and reports them to
 * the server after a quiet period. NotificationCenterFeatureImpl passes its intents to
 * NotificationCenterStore, which calls NotificationCenterApi and turns the results into
 * NotificationCenterMessage values. NotificationCenterReducer folds those messages into
 * NotificationsContract.State. Loading begins with the bootstrapper's LoadNotifications action.
 * The delayed read job lives on the factory, so every feature built by one factory shares it.
 */
package app.notifications3

import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import app.platform.DefaultScope
import cancellation.Cancellable
import cancellation.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pm.tech.block.account.notification_center.data.NotificationCenterApi
import pm.tech.block.account.notification_center.data.NotificationsResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import kotlin.coroutines.CoroutineContext
import ui.ActionBatch
import ui.CallbackExecutor

internal class NotificationCenterFeatureFactory(
    private val featureFactory: FeatureFactory,
    private val notificationCenterApi: NotificationCenterApi,
    private val applicationCoroutineScope: CoroutineScope
) {
    // The cast selects the primary constructor instead of this one.
    constructor(
        featureFactory: FeatureFactory,
        notificationCenterApi: NotificationCenterApi,
        applicationCoroutineScope: DefaultScope
    ) : this(featureFactory, notificationCenterApi, applicationCoroutineScope as CoroutineScope)

    /**
     * Holds the pending delayed read from startPolling. It belongs to the factory rather than to a
     * feature, so a visibility event in any feature from this factory cancels the timer started by
     * another.
     */
    private var job: Job? = null

    /**
     * Builds a feature for one count and category, with autoStart following enabled. The default
     * mainContext is evaluated on each call, so each feature made with the default gets its own
     * SupervisorJob.
     */
    fun create(
        count: Int,
        category: String,
        enabled: Boolean = true,
        refreshIntervalMillis: Long = 1000L,
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob()
    ): NotificationsContract = NotificationCenterFeatureImpl(
        f = this,
        count = count,
        category = category,
        mainContext = mainContext,
        refreshIntervalMillis = refreshIntervalMillis,
        enabled = enabled
    )


    private sealed interface NotificationCenterMessage {
        data object Loading : NotificationCenterMessage
        data object Error : NotificationCenterMessage
        data class Loaded(val response: NotificationsResponse) : NotificationCenterMessage
        data class NotificationNeededToBeRead(val notificationIds: Set<String>) :
            NotificationCenterMessage

        data class NotificationsRead(val notificationIds: Set<String>) : NotificationCenterMessage
    }

    private sealed interface NotificationCenterAction {
        data object LoadNotifications : NotificationCenterAction
    }

    /**
     * Loading and Error keep both id sets. Loaded replaces the page and empties both sets, so any
     * pending ids must reach the server before Loaded arrives; loadNotifications sends them first
     * for that reason.
     */
    private inner class NotificationCenterReducer :
        Reducer<NotificationsContract.State, NotificationCenterMessage> {
        override fun NotificationsContract.State.reduce(
            msg: NotificationCenterMessage
        ): NotificationsContract.State = when (msg) {
            NotificationCenterMessage.Loading -> NotificationsContract.State.LoadingState(count = count, category = category, notificationsToRead = notificationsToRead, alreadyReadNotifications = alreadyReadNotifications)
            NotificationCenterMessage.Error -> NotificationsContract.State.ErrorState(count = count, category = category, notificationsToRead = notificationsToRead, alreadyReadNotifications = alreadyReadNotifications)
            is NotificationCenterMessage.Loaded -> NotificationsContract.State.LoadedState(count = count, category = category, notificationsToRead = setOf(), alreadyReadNotifications = setOf(), notifications = msg.response)
            is NotificationCenterMessage.NotificationNeededToBeRead -> applyNeededToBeRead(this, msg.notificationIds)
            is NotificationCenterMessage.NotificationsRead -> applyRead(this, msg.notificationIds)
        }

        private fun applyNeededToBeRead(
            state: NotificationsContract.State,
            ids: Set<String>
        ): NotificationsContract.State = state.addNeededToBeRead(ids)

        private fun applyRead(
            state: NotificationsContract.State,
            ids: Set<String>
        ): NotificationsContract.State = state.removeRead(ids)

        /**
         * Adds ids to the pending set, whatever the kind of state. Set union ignores duplicates,
         * so pending {a} plus {a, b} gives {a, b}.
         */
        private fun NotificationsContract.State.addNeededToBeRead(ids: Set<String>): NotificationsContract.State =
            when (this) {
                is NotificationsContract.State.LoadingState -> copy(
                    notificationsToRead = this.notificationsToRead + ids
                )

                is NotificationsContract.State.LoadedState -> copy(
                    notificationsToRead = this.notificationsToRead + ids
                )

                is NotificationsContract.State.ErrorState -> copy(
                    notificationsToRead = this.notificationsToRead + ids
                )
            }

        /**
         * Moves acknowledged ids from pending to already read. For example, pending {a, b} and
         * read {c} with ids {a} gives pending {b} and read {a, c}.
         */
        private fun NotificationsContract.State.removeRead(ids: Set<String>): NotificationsContract.State =
            when (this) {
                is NotificationsContract.State.LoadingState -> copy(
                    notificationsToRead = this.notificationsToRead.minus(ids),
                    alreadyReadNotifications = this.alreadyReadNotifications.plus(ids)
                )

                is NotificationsContract.State.LoadedState -> copy(
                    notificationsToRead = this.notificationsToRead.minus(ids),
                    alreadyReadNotifications = this.alreadyReadNotifications.plus(ids)
                )

                is NotificationsContract.State.ErrorState -> copy(
                    notificationsToRead = this.notificationsToRead.minus(ids),
                    alreadyReadNotifications = this.alreadyReadNotifications.plus(ids)
                )
            }
    }

    private inner class NotificationCenterStore constructor(
        mainContext: CoroutineContext,
        private val refreshIntervalMillis: Long
    ) : CallbackExecutor<NotificationsContract.Intent, NotificationCenterAction, NotificationsContract.State, NotificationCenterMessage, Nothing>(mainContext) {

        /**
         * LoadNotifications is the only action and is sent by the bootstrapper, so every action
         * starts a load.
         */
        override fun onAction(
            action: NotificationCenterAction,
            getState: () -> NotificationsContract.State
        ) {
            loadNotifications(getState)
        }

        override fun onIntent(
            intent: NotificationsContract.Intent,
            getState: () -> NotificationsContract.State
        ) {
            when (intent) {
                NotificationsContract.Intent.Reload -> {
                    loadNotifications(getState)
                }
                is NotificationsContract.Intent.OnNotificationsVisible -> {
                    // Keeps only ids that are present in the loaded notifications and not yet
                    // read. For example, visible {a, b, x} with notifications a and b and already
                    // read {b} yields {a}. The state is read afresh for each id.
                    val notificationToBeRead = intent.notificationsId
                        .filter { id ->
                            getState().notificationsById.containsKey(id) && !getState().alreadyReadNotifications.contains(
                                id
                            )
                        }
                        .toSet()
                    sendMessage(NotificationCenterMessage.NotificationNeededToBeRead(notificationToBeRead))
                    // Each visibility event restarts the timer, so marking waits until events have
                    // stopped for refreshIntervalMillis.
                    startPolling(getState)
                }
                is NotificationsContract.Intent.ForceReadNotifications -> {
                    // Runs in the application scope instead of the executor's scope, with no
                    // delay, and ignores the result.
                    applicationCoroutineScope.launch {
                        readNotifications(getState)
                    }
                }
            }
        }

        /**
         * With nothing pending, this only fetches. Otherwise the pending ids are sent before
         * fetching, because the Loaded message empties the pending and read sets. A failed read
         * does not stop the fetch.
         */
        private fun loadNotifications(stateProvider: () -> NotificationsContract.State) {
            scope.launch {
                sendMessage(NotificationCenterMessage.Loading)
                if (stateProvider().notificationsToRead.isEmpty()) {
                    fetchNotifications(stateProvider)
                } else {
                    readNotifications(stateProvider)
                    fetchNotifications(stateProvider)
                }
            }
        }

        /**
         * Requests the page with the current count and category. Success becomes Loaded, and any
         * error becomes Error with its details discarded.
         */
        private suspend fun fetchNotifications(stateProvider: () -> NotificationsContract.State) {
            when (
                val response = notificationCenterApi.getNotifications(
                    stateProvider().count,
                    stateProvider().category
                )
            ) {
                is MwResult.SuccessResult -> {
                    val r = response.result
                    sendMessage(NotificationCenterMessage.Loaded(r))
                }

                is MwResult.ErrorResult -> {
                    response.result
                    sendMessage(NotificationCenterMessage.Error)
                }
            }
        }

        /**
         * An empty pending set returns an error result without calling the server. The ids are
         * captured once, so ids added while the request runs stay pending, and a failed request
         * leaves the state unchanged.
         */
        private suspend fun readNotifications(stateProvider: () -> NotificationsContract.State): MwResult<*, *> {
            val notificationsId = stateProvider().notificationsToRead
            if (notificationsId.isEmpty()) {
                return MwResult.ErrorResult(NetworkError.UnexpectedError(RuntimeException("No notifications to read")))
            }
            return notificationCenterApi.markAsRead(
                NotificationCenterApi.ReadNotificationsRequest(
                    notifications = notificationsId
                )
            ).also {
                when (it) {
                    is MwResult.SuccessResult -> {
                        sendMessage(NotificationCenterMessage.NotificationsRead(notificationsId))
                    }

                    is MwResult.ErrorResult -> Unit
                }
            }
        }

        // Restarts the delayed marking of pending notifications as read.
        private fun startPolling(stateProvider: () -> NotificationsContract.State) {
            job?.cancel()
            job = scope.launch {
                delay(refreshIntervalMillis)
                readNotifications(stateProvider)
            }
        }
    }

    private inner class NotificationCenterFeatureImpl constructor(
        f: NotificationCenterFeatureFactory,
        count: Int,
        category: String,
        mainContext: CoroutineContext,
        refreshIntervalMillis: Long,
        enabled: Boolean
    ) : NotificationsContract,
        Feature<NotificationsContract.Intent, NotificationsContract.State, Nothing> {
        /**
         * Starts in LoadingState with empty id sets. Whether the feature starts by itself follows
         * enabled through autoStart.
         */
        private val feature = f.featureFactory.create(
            name = "NotificationCenterFeature",
            initialState = NotificationsContract.State.LoadingState(
                count = count,
                category = category,
                notificationsToRead = emptySet(),
                alreadyReadNotifications = emptySet(),
            ),
            bootstrapper = ActionBatch(NotificationCenterAction.LoadNotifications),
            executor = NotificationCenterStore(mainContext, refreshIntervalMillis),
            reducer = NotificationCenterReducer(),
            autoStart = enabled
        )

        /**
         * Each member below forwards unchanged to the wrapped feature.
         */
        override val state: NotificationsContract.State
            get() = feature.state

        override fun start() {
            feature.start()
        }

        override fun cancel() {
            feature.cancel()
        }

        override fun subscribe(consumer: Consumer<NotificationsContract.State>): Cancellable {
            return feature.subscribe(consumer)
        }

        override fun observe(consumer: Consumer<Nothing>): Cancellable {
            return feature.observe(consumer)
        }

        override fun accept(intent: NotificationsContract.Intent) {
            feature.accept(intent)
        }
    }
}
