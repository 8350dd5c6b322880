/*
 * Decides whether a push engagement message is shown, and publishes that decision as a state flow.
 * Its input is a chain of the login status, the lock count and the loader's next message, which
 * the init block collects for the lifetime of the scope. Each Show state starts an expiry timer
 * and an impression track. onEvent is the single exit path for close, open and expiry: it hides
 * the message, records its id so it is not shown again, and notifies the tracker and the loader in
 * a background coroutine.
 */
package engagement.iolite.push

import account.session.AuthSessionStore
import app.platform.Clock
import app.platform.DefaultScope
import popup.PopupType
import engagement.iolite.push.Engagement.EngagementAction
import engagement.iolite.push.Engagement.EngagementState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import engagement.EngagementLoader
import locking.BalanceView
import app.engagement.lock.CashierV2View
import app.engagement.lock.LockCounter
import pm.tech.core.engagement.impl.iolite.network.loader.DtoNextMessage
import pm.tech.core.engagement.impl.iolite.network.tracker.EngagementClickedPayload
import pm.tech.core.engagement.impl.iolite.network.tracker.EngagementTracker
import pm.tech.core.utils_date_time.serialization.toParsedDate

@Suppress("CanBeParameter")
class IoliteEngagementController(
    private val lockCounter: LockCounter,
    private val ioliteEngagementLoader: EngagementLoader,
    private val ioliteEngagementTracker: EngagementTracker,
    private val timeProvider: Clock,
    private val coroutineScope: CoroutineScope,
    private val authManager: AuthSessionStore,
) : Engagement, BalanceView<EngagementAction>, CashierV2View {

    /**
     * Builds its own LockCounter, so locks taken on one controller never affect another, and runs
     * all work in the given DefaultScope.
     */
    constructor(
        ioliteEngagementLoader: EngagementLoader,
        applicationCoroutineScope: DefaultScope,
        ioliteEngagementTracker: EngagementTracker,
        timeProvider: Clock,
        authManager: AuthSessionStore,
    ) : this(
        lockCounter = LockCounter(),
        ioliteEngagementLoader = ioliteEngagementLoader,
        ioliteEngagementTracker = ioliteEngagementTracker,
        timeProvider = timeProvider,
        coroutineScope = applicationCoroutineScope,
        authManager = authManager,
    )

    /**
     * Expiry timer for the message currently shown; it is cancelled on each new state and on each
     * event so that a stale timer cannot expire a newer message.
     */
    private var displayJob: Job? = null
    private val state = MutableStateFlow<EngagementState>(EngagementState.Hide)
    override val schedule: StateFlow<EngagementState> = state.asStateFlow()

    /**
     * Ids of messages that were closed, opened or expired; they stay hidden for the lifetime of
     * this instance, even if the loader emits them again.
     */
    private val clickedMessageIds: MutableSet<Long> = mutableSetOf()

    init {
        coroutineScope.launch {
            // flatMapLatest drops the inner combine on logout, so a later lock change or message
            // cannot show anything until the user logs in again.
            authManager.authStatus.flatMapLatest { isUserLoggedIn ->
                if (isUserLoggedIn) {
                    // The first value comes from lockedState; when it is true the message is
                    // hidden whatever the loader holds.
                    combine(lockCounter.lockedState(), ioliteEngagementLoader.nextMessages) { enabled, nextMessage ->
                        enabled to nextMessage
                    }.map { (isDisabled, dtoNextMessage) ->
                        if (isDisabled) {
                            EngagementState.Hide
                        } else {
                            // Only push messages qualify; any other DtoNextMessage type maps to
                            // Hide.
                            if (dtoNextMessage is DtoNextMessage.PushDtoMessage && !clickedMessageIds.contains(dtoNextMessage.id)) {
                                EngagementState.Show(
                                    id = dtoNextMessage.id,
                                    title = dtoNextMessage.body.title,
                                    description = dtoNextMessage.body.description,
                                    iconSrc = dtoNextMessage.body.iconSrc,
                                    link = dtoNextMessage.body.link,
                                    expireAt = dtoNextMessage.expireAt
                                )
                            } else {
                                EngagementState.Hide
                            }
                        }
                    }
                } else {
                    flowOf(EngagementState.Hide)
                }
            }.distinctUntilChanged()
                .collect { newState ->
                    displayJob?.cancel()
                    // Emitted before the timer is set, so an expiry already past hides it after.
                    state.emit(newState)

                    // distinctUntilChanged above means a repeat of an equal state does not restart
                    // the timer or track a second impression.
                    if (newState is EngagementState.Show) {
                        scheduleDisplay(newState)

                        coroutineScope.launch {
                            // Runs in its own coroutine so tracking does not hold up the
                            // collector.
                            ioliteEngagementTracker.trackImpression(newState.id)
                        }
                    }
                }
        }
    }

    override fun unlock() {
        lockCounter.unlock()
    }

    /**
     * Taking a lock updates lockedState, which feeds the combine and hides a shown message right
     * away.
     */
    override fun lock() {
        lockCounter.lock()
    }

    // Expires the shown message once its expiry time is reached.
    private fun scheduleDisplay(newState: EngagementState.Show) {
        val expireAt = newState.expireAt ?: return
        // Remaining time is expiry minus now, so an expiry at 10000 ms with now at 4000 ms gives a
        // delay of 6000 ms; a null or unparseable expiry returns without a timer, and the message
        // then stays until an event hides it.
        val delayTimeLeft = expireAt.toParsedDate()?.let {
            it.time - timeProvider.currentTimeMillis()
        } ?: return

        displayJob = coroutineScope.launch {
            // A time already past expires the message at once.
            if (delayTimeLeft <= 0) {
                onEvent(EngagementAction.Expired(newState.id))
                return@launch
            }

            delay(delayTimeLeft)
            onEvent(EngagementAction.Expired(newState.id))
        }
    }

    override fun onEvent(event: EngagementAction?) {
        // Tracking and loader notification run off the caller's thread, while the hide below
        // happens at once.
        coroutineScope.launch {
            if (event != null) {
                trackEngagementClick(event)
            }

            ioliteEngagementLoader.onShown(PopupType.PUSH)
        }

        if (event != null) {
            // An Expired action also adds its id, so an expired message is never shown again.
            clickedMessageIds.add(event.engagementId)
        }

        displayJob?.cancel()

        // Set directly rather than through the collector, so the next upstream emission can
        // replace it.
        state.value = EngagementState.Hide
    }

    private suspend fun trackEngagementClick(action: EngagementAction) {
        // Expiry is not a user click, so it maps to null and produces no click event.
        val clickedAction = when (action) {
            is EngagementAction.Close -> EngagementClickedPayload.Action.Close
            is EngagementAction.Expired -> null
            is EngagementAction.Open -> EngagementClickedPayload.Action.Push
        }

        if (clickedAction != null) {
            ioliteEngagementTracker.trackClick(action.engagementId, clickedAction)
        }
    }
}
