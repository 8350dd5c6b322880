/*
 * Turns user actions on the restore-by-phone screen and results reported by
 * RestorePasswordPhoneFeature into RestorePasswordEvent values, and passes each one to
 * Analytics.track. attach runs the default LifecycleBinder.attach, then registers bindAnalytics
 * through startStop on the lifecycle. bindAnalytics wires two flows. Each is wrapped in a
 * hand-written Flow that translates upstream items one at a time and drops those with no analytics
 * meaning, so nothing is tracked for them.
 */
package dependency

import analytics.Analytics
import app.cache.analytics.AnalyticsErrorMapper
import app.event.RestorePasswordEvent
import app.feature.state.toFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.content.callbackFlow
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lifecycle.bridge.Lifecycle

internal class RestorePhoneAnalyticsBinder(
    private val feature: RestorePasswordPhoneFeature,
    private val view: RestorePasswordPhoneView,
    private val analytics: Analytics,
    private val analyticsErrorMapper: AnalyticsErrorMapper,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle): Unit = with(lifecycle) {
        super.attach(lifecycle)
        startStop { bindAnalytics() }
    }

    private fun LifecycleScope.bindAnalytics() {
        // View callbacks are collected only through the phone-state mapping, so Analytics receives
        // RestorePasswordEvent values and never raw view events.
        collect(view.callbackFlow().toPhoneStateCollector()) { analytics.track(it) }
        collect(feature.toFlow().toErrorStateCollector()) { analytics.track(it) }
    }

    private fun Flow<RestorePasswordPhoneView.Event>.toPhoneStateCollector(): Flow<RestorePasswordEvent> {
        return object : Flow<RestorePasswordEvent> {
            override suspend fun collect(collector: FlowCollector<RestorePasswordEvent>) {
                // The wrapper is cold: the upstream is collected only when the returned flow is
                // collected. Because emit suspends inside the upstream collect call, each item is
                // mapped and emitted before the next one is taken, which keeps the original order.
                this@toPhoneStateCollector.collect(object : FlowCollector<RestorePasswordPhoneView.Event> {

                    override suspend fun emit(value: RestorePasswordPhoneView.Event) {
                        val analyticsEvent = when (value) {
                            is RestorePasswordPhoneView.Event.RestoreClicked -> {
                                RestorePasswordEvent.RestorePasswordStarted
                            }
                            is RestorePasswordPhoneView.Event.PhoneFocusChanged -> {
                                // Only losing focus is tracked. PhoneFocusChanged with hasFocus =
                                // false yields RestorePasswordInputFocusLoosing for the PHONE
                                // field, while hasFocus = true yields null and nothing is emitted.
                                if (value.hasFocus) {
                                    null
                                } else {
                                    RestorePasswordEvent.RestorePasswordInputFocusLoosing(
                                        RestorePasswordEvent.RestorePasswordInputFocusLoosing.RestorePasswordField.PHONE
                                    )
                                }
                            }
                            is RestorePasswordPhoneView.Event.PhoneChanged -> {
                                // Phone text edits produce no analytics event.
                                null
                            }
                        }
                        if (analyticsEvent != null) {
                            collector.emit(analyticsEvent)
                        }
                    }
                })
            }
        }
    }

    private fun Flow<RestorePasswordPhoneFeature.Message>.toErrorStateCollector(): Flow<RestorePasswordEvent> {
        return object : Flow<RestorePasswordEvent> {
            override suspend fun collect(collector: FlowCollector<RestorePasswordEvent>) {
                this@toErrorStateCollector.collect(object : FlowCollector<RestorePasswordPhoneFeature.Message> {

                    override suspend fun emit(value: RestorePasswordPhoneFeature.Message) {
                        val analyticsEvent = when (value) {
                            is RestorePasswordPhoneFeature.Message.RestorePasswordConfirmationError -> {
                                // If the mapper returns null for the payload, the safe call leaves
                                // analyticsEvent null and the error is not tracked at all.
                                // Otherwise the mapped value is wrapped in RestorePasswordError.
                                analyticsErrorMapper.map(value.analyticsPayload)
                                    ?.let { RestorePasswordEvent.RestorePasswordError(it) }
                            }
                            is RestorePasswordPhoneFeature.Message.RestorePasswordConfirmationSuccess -> {
                                RestorePasswordEvent.RestorePasswordSuccess(
                                    recoverType = RestorePasswordEvent.RestorePasswordSuccess.RecoverType.PHONE,
                                )
                            }
                        }
                        // This is the same null filter as in the phone mapping: only messages that
                        // produced an event reach the downstream collector.
                        if (analyticsEvent != null) {
                            collector.emit(analyticsEvent)
                        }
                    }
                })
            }
        }
    }
}
