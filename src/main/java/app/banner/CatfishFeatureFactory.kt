/*
 * Creates the per-engagement state machine behind the banner. Each handle delegates to a feature
 * built by the shared FeatureFactory, which starts in IdleState. ExpirationEffect bootstraps it by
 * sending an Action. ActionHandler turns those Actions and user intents into FeatureMessages and
 * navigation news. FeatureReducer then folds the messages into EngagementState. The expiry timer
 * and the handler run on the same coroutine context.
 */
package app.banner

import app.banner.EngagementFeature.EngagementAction
import app.banner.EngagementFeature.EngagementEffect
import app.banner.EngagementFeature.EngagementState
import app.banner.EngagementFeature.EngagementState.ExpiredState
import app.banner.EngagementFeature.EngagementState.HiddenState
import app.banner.EngagementFeature.EngagementState.IdleState
import app.banner.EngagementFeature.EngagementState.LoadedState
import app.engagement.iolite.CatfishEngagementManager.Engagement
import app.engagement.iolite.CatfishEngagementManager.EngagementEvent
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import app.platform.Clock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.CallbackExecutor
import ui.ScopedRelayHolder
import kotlinx.coroutines.SupervisorJob
import java.util.Date
import kotlin.coroutines.CoroutineContext

class CatfishFeatureFactory(
    private val featureFactory: FeatureFactory,
    private val timeProvider: Clock
) {

    /**
     * The default context is built on each call, so every feature gets its own SupervisorJob on
     * the main dispatcher unless the caller passes another context.
     */
    fun createFeature(
        engagement: Engagement?,
        engagementId: Long,
        expirationDate: Date,
        mainContext: CoroutineContext = Dispatchers.Main.immediate + SupervisorJob()
    ): EngagementFeature = CatfishFeatureHandle(
        engagementId = engagementId,
        context = mainContext,
        engagement = engagement,
        date = expirationDate
    )

    /**
     * It is an inner class so it can reach featureFactory, and interface delegation forwards every
     * Feature member to the feature that call creates.
     */
    inner class CatfishFeatureHandle(
        engagementId: Long,
        context: CoroutineContext,
        engagement: Engagement?,
        date: Date
    ) : EngagementFeature, Feature<EngagementAction, EngagementState, EngagementEffect> by featureFactory.create(
        name = "CatfishFeature",
        initialState = IdleState(engagementId),
        bootstrapper = ExpirationEffect(
            engagement = engagement,
            mainContext = context,
            expirationDate = date
        ),
        executor = ActionHandler (context),
        reducer = FeatureReducer(engagementId)
    )

    inner class FeatureReducer(
        private val engagementId: Long
    ) : Reducer<EngagementState, FeatureMessage> {
        override fun EngagementState.reduce(msg: FeatureMessage): EngagementState {
            // A load message replaces any state with a LoadedState whose pending event starts as
            // Hide; expiry and hide messages reset the state whatever it was before.
            return when (msg) {
                is FeatureMessage.EngagementLoaded -> LoadedState(
                    engagementId,
                    msg.engagement,
                    EngagementEvent.Hide(engagementId)
                )

                is FeatureMessage.EngagementNavigated -> {
                    // Only a loaded banner records the click, by swapping the pending event for
                    // ButtonClicked with the button id; in any other state the message changes
                    // nothing.
                    if (this is LoadedState) {
                        copy(
                            engagementAction = EngagementEvent.ButtonClicked (
                                engagementId,
                                buttonId = msg.buttonId
                            )
                        )
                    } else {
                        this
                    }
                }

                is FeatureMessage.EngagementExpired -> ExpiredState(engagementId)
                is FeatureMessage.EngagementHidden -> HiddenState(engagementId)
            }
        }
    }

    inner class ActionHandler(
        mainContext: CoroutineContext
    ) : CallbackExecutor<EngagementAction, Action, EngagementState, FeatureMessage, EngagementEffect>(
        mainContext
    ) {

        /**
         * Actions from the bootstrapper map one to one onto reducer messages.
         */
        override fun onAction(action: Action, getState: () -> EngagementState) {
            when (action) {
                is Action.OnEngagementExpired -> sendMessage(FeatureMessage.EngagementExpired)
                is Action.OnEngagementLoaded -> sendMessage(
                    FeatureMessage.EngagementLoaded(action.engagement)
                )

                is Action.OnEngagementHidden -> sendMessage(FeatureMessage.EngagementHidden)
            }
        }

        override fun onIntent(
            intent: EngagementAction,
            getState: () -> EngagementState
        ) {
            when (intent) {
                is EngagementAction.ActionButtonClicked -> {
                    // When no button is found for the clicked index, the banner is hidden instead
                    // of navigating.
                    val button = getState().findButton(intent.index)
                    if (button != null) {
                        // The click message is sent before the Navigate news is posted.
                        sendMessage(
                            FeatureMessage.EngagementNavigated(button.id)
                        )
                        postNews(
                            EngagementEffect.Navigate(
                                link = button.link
                            )
                        )
                    } else {
                        sendMessage(FeatureMessage.EngagementHidden)
                    }
                }

                is EngagementAction.CloseButtonClicked -> sendMessage(FeatureMessage.EngagementHidden)
            }
        }
    }

    // Shows the engagement until its expiration date, then reports it as expired.
    inner class ExpirationEffect(
        private val engagement: Engagement?,
        private val expirationDate: Date,
        mainContext: CoroutineContext
    ) : ScopedRelayHolder<Action>(
        mainContext
    ) {
        /**
         * Example: an expiration at 10000 ms with the clock at 4000 gives 6000, so the engagement
         * loads and expires 6000 ms later. With time left but a null engagement, the banner is
         * hidden, and no timer starts.
         */
        override fun invoke() {
            val remainingMillis = getRemainingMillis()

            when {
                // Because the remaining time is clamped, a past expiration also reads as 0 and
                // expires at once, even when an engagement exists.
                remainingMillis == 0L -> send(Action.OnEngagementExpired)
                engagement != null -> {
                    send(
                        Action.OnEngagementLoaded(
                            engagement = engagement
                        )
                    )
                    scheduleExpiry(remainingMillis)
                }

                else -> send(Action.OnEngagementHidden)
            }
        }

        private fun getRemainingMillis(): Long {
            // Negative differences are clamped to 0, so the result is never below zero.
            return (expirationDate.time - timeProvider.currentTimeMillis()).coerceAtLeast(0)
        }

        private fun scheduleExpiry(delayMillis: Long) {
            // The timer runs in the holder's scope, and delay suspends the coroutine without
            // blocking the main thread.
            scope.launch {
                delay(delayMillis)
                send(Action.OnEngagementExpired)
            }
        }
    }

    /**
     * Internal inputs that the bootstrapper sends to ActionHandler.onAction.
     */
    sealed interface Action {
        data class OnEngagementLoaded(val engagement: Engagement) : Action
        data object OnEngagementExpired : Action
        data object OnEngagementHidden : Action
    }

    /**
     * The only inputs FeatureReducer handles; ActionHandler produces them from both Actions and
     * user intents.
     */
    sealed class FeatureMessage {
        data class EngagementLoaded(val engagement: Engagement) : FeatureMessage()
        data class EngagementNavigated(val buttonId: String) : FeatureMessage()
        data object EngagementExpired : FeatureMessage()
        data object EngagementHidden : FeatureMessage()
    }
}
