/*
 * Turns password-reset screen activity into analytics events. While the lifecycle is started, two
 * streams are tracked: view events from the contract's callback flow, wrapped by
 * PasswordEventCollector, and store events from the feature's flow, wrapped by
 * ErrorEventCollector. Each collector is a Flow whose collect wraps the downstream collector in a
 * mapper, so mapping happens per upstream emission. Inputs that map to null are dropped rather
 * than tracked, and every other event is passed to analytics track.
 */
package app.recovery.newpassword

import analytics.Analytics
import app.event.RecoveryPasswordChangeEvent
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.feature.state.toFlow
import app.header.content.callbackFlow
import errors.AnalyticsErrorMapper
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lifecycle.bridge.Lifecycle

internal class PasswordAnalyticsPresenter(
    private val feature: ResetPasswordStore,
    private val view: ResetPasswordContract,
    private val analytics: Analytics,
    private val analyticsErrorMapper: AnalyticsErrorMapper
) : LifecycleBinder {

    /**
     * super.attach runs first, then observeStartStopFlows is registered in the lifecycle's
     * startStop block.
     */
    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            observeStartStopFlows()
        }
    }

    private fun LifecycleScope.observeStartStopFlows() {
        observeViewEvent()
        observeErrorEvent()
    }

    /**
     * Despite the collector's name, both reset failures and reset successes from the store reach
     * analytics here.
     */
    private fun LifecycleScope.observeErrorEvent() {
        collectOnStart(
            flow = feature
                .toFlow()
                .errorEvents()
        ) { event ->
            analytics track event
        }
    }

    /**
     * Nothing is read from upstream until collect is called, and each collect starts a new
     * upstream collection with its own mapper; the presenter reference is used only to reach
     * analyticsErrorMapper.
     */
    class ErrorEventCollector(
        private val upstream: Flow<ResetPasswordStore.ResetPasswordEvent>,
        private val presenter: PasswordAnalyticsPresenter
    ) : Flow<RecoveryPasswordChangeEvent> {
        class ErrorEventMapper(
            private val downstream: FlowCollector<RecoveryPasswordChangeEvent>,
            private val presenter: PasswordAnalyticsPresenter
        ) : FlowCollector<ResetPasswordStore.ResetPasswordEvent> {
            override suspend fun emit(event: ResetPasswordStore.ResetPasswordEvent) {
                // A failure is tracked only when analyticsErrorMapper returns a non-null payload
                // for its analyticsPayload, and a success always becomes
                // RestorePasswordChangeSuccess carrying the event's userId.
                val mapped = when (event) {
                    is ResetPasswordStore.ResetPasswordEvent.PasswordResettingErrorEvent -> {
                        presenter.analyticsErrorMapper
                            .map(event.analyticsPayload)
                            ?.let { payload -> RecoveryPasswordChangeEvent.RecoveryPasswordChangeError(payload) }
                    }

                    is ResetPasswordStore.ResetPasswordEvent.PasswordResettingSuccessEvent -> {
                        RecoveryPasswordChangeEvent.RestorePasswordChangeSuccess(event.userId)
                    }
                }
                // A null result means the event has no analytics counterpart, so downstream is not
                // called.
                mapped?.let { downstream.emit(mapped) }
            }
        }

        /**
         * Mapping runs inside the upstream collect, so analytics events keep the store's order.
         */
        override suspend fun collect(collector: FlowCollector<RecoveryPasswordChangeEvent>) {
            upstream.collect(
                collector = ErrorEventMapper(collector, presenter)
            )
        }
    }

    class PasswordEventCollector(
        private val upstream: Flow<ResetPasswordContract.Event>
    ) : Flow<RecoveryPasswordChangeEvent> {
        class PasswordEventMapper(
            private val downstream: FlowCollector<RecoveryPasswordChangeEvent>
        ) : FlowCollector<ResetPasswordContract.Event> {

            override suspend fun emit(event: ResetPasswordContract.Event) {
                // Text edits in either field are never tracked, and a reset click maps to
                // RecoveryPasswordChangeStarted.
                val mapped = when (event) {
                    is ResetPasswordContract.Event.PasswordChanged -> null
                    is ResetPasswordContract.Event.ConfirmationPasswordChanged -> null
                    is ResetPasswordContract.Event.ResetClicked -> {
                        RecoveryPasswordChangeEvent.RecoveryPasswordChangeStarted
                    }

                    is ResetPasswordContract.Event.FirstPasswordFocusChanged -> {
                        // Only focus loss is reported: focus true then false on the first field
                        // yields one FIRST_PASSWORD event, produced by the false.
                        if (!event.isFocused) {
                            RecoveryPasswordChangeEvent
                                .RecoveryPasswordInputFocusLoosingEvent(
                                    field = RecoveryPasswordChangeEvent
                                        .RecoveryPasswordInputFocusLoosingEvent
                                        .RecoveryPasswordField.FIRST_PASSWORD
                                )
                        } else null
                    }

                    is ResetPasswordContract.Event.SecondPasswordFocusChanged -> {
                        // Same rule as the first field, tagged SECOND_PASSWORD.
                        if (!event.isFocused) {
                            RecoveryPasswordChangeEvent
                                .RecoveryPasswordInputFocusLoosingEvent(
                                    field = RecoveryPasswordChangeEvent
                                        .RecoveryPasswordInputFocusLoosingEvent
                                        .RecoveryPasswordField.SECOND_PASSWORD
                                )
                        } else null
                    }
                }

                mapped?.let { downstream.emit(mapped) }
            }
        }

        override suspend fun collect(collector: FlowCollector<RecoveryPasswordChangeEvent>) {
            upstream.collect(collector = PasswordEventMapper(collector))
        }
    }

    private fun LifecycleScope.observeViewEvent() {
        collectOnStart(
            flow = view
                .callbackFlow()
                .passwordEvents()
        ) { event ->
            analytics track event
        }
    }

    private fun Flow<ResetPasswordContract.Event>.passwordEvents() = PasswordEventCollector(
        upstream = this
    )

    /**
     * Passes this presenter so the mapper can use the injected analyticsErrorMapper.
     */
    private fun Flow<ResetPasswordStore.ResetPasswordEvent>.errorEvents() = ErrorEventCollector(
        upstream = this,
        presenter = this@PasswordAnalyticsPresenter
    )
}
