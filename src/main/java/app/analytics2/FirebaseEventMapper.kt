/*
 * Translates app analytics events into tracker events, or null for kinds that are not sent. map
 * dispatches on the event family: several families are dropped outright, the rest go to a helper
 * that picks the subtype and builds a fixed name, with parameters only for screen views. Because
 * the top-level when has no else branch, adding a new event family means adding a branch here.
 * Inside the helpers, else branches drop any subtype not listed, so new subtypes are silently not
 * tracked.
 */
package app.analytics2

import analytics.EventAdapter
import app.event.AccountEvent
import app.event.AnalyticsEvent
import app.event.AnalyticsEvent2
import app.event.AppReviewEvent
import app.event.AppStartEvent
import app.event.AuthEvent
import app.event.DepositEvent
import app.event.LoginEvent
import app.event.PhoneConfirmationEvent
import app.event.QabEvent
import app.event.RecoveryPasswordChangeEvent
import app.event.RegistrationEvent
import app.event.RestorePasswordEvent
import app.event.SliderEvent

internal class FirebaseEventMapper : EventAdapter<FirebaseEvent> {
    override fun map(event: AnalyticsEvent): FirebaseEvent? = when (event) {
        is AccountEvent,
        is RecoveryPasswordChangeEvent,
        is DepositEvent,
        is RestorePasswordEvent,
        is AnalyticsEvent2,
        is QabEvent,
        is SliderEvent -> null

        is PhoneConfirmationEvent -> mapPhoneConfirmationEvent(event)
        is LoginEvent -> mapLoginEvent(event)
        is RegistrationEvent -> mapSignUpEvent(event)
        is AuthEvent -> mapScreenEvent(event)
        is AppReviewEvent -> mapAppReviewEvent(event)
        is AppStartEvent -> mapPermissionEvent(event)
    }

    /**
     * Names come from the permission key, so a key of camera gives camera_granted or camera_shown;
     * launch and visit events are used only for user properties or not at all.
     */
    private fun mapPermissionEvent(event: AppStartEvent): FirebaseEvent? = when (event) {
        is AppStartEvent.PermissionGranted -> FirebaseEvent(name = "${event.tag.key}_granted")
        is AppStartEvent.PermissionShown -> FirebaseEvent(name = "${event.tag.key}_shown")
        is AppStartEvent.AppLaunch,
        is AppStartEvent.NonOrganicAppVisit -> null
    }

    /**
     * screen_name carries layoutId and screen_class carries screenId, the pair the tracker reads
     * as the current screen.
     */
    private fun mapScreenEvent(eventTest: AuthEvent): FirebaseEvent? = when (eventTest) {
        is AuthEvent.ScreenViewEvent -> FirebaseEvent(
            name = "screen_view",
            params = mapOf(
                "screen_name" to eventTest.layoutId,
                "screen_class" to eventTest.screenId,
            ),
        )
        // These three are matched by equality, not type, so they are single instances;
        // AuthStatusChanged and IntercomHashFetched fall to else and only set user properties in
        // the logger.
        AuthEvent.Logout -> FirebaseEvent(name = "logout")
        AuthEvent.MigrationCompleted -> FirebaseEvent(name = "user_migrated")
        AuthEvent.MigrationPossible -> FirebaseEvent(name = "user_migration_possible")
        else -> null
    }

    private fun mapLoginEvent(event: LoginEvent): FirebaseEvent? = when (event) {
        is LoginEvent.LoginSuccessEvent -> FirebaseEvent(name = "login")
        else -> null
    }

    private fun mapPhoneConfirmationEvent(eventTest: PhoneConfirmationEvent): FirebaseEvent? =
        when (eventTest) {
            is PhoneConfirmationEvent.PhoneConfirmationSuccessEvent -> FirebaseEvent(name = "phone_confirmation_success")
            is PhoneConfirmationEvent.PhoneConfirmationRetried -> FirebaseEvent(name = "phone_confirmation_resend_button_click")
            else -> null
        }

    private fun mapSignUpEvent(eventTest: RegistrationEvent): FirebaseEvent? = when (eventTest) {
        is RegistrationEvent.RegistrationSuccess -> FirebaseEvent(name = "sign_up")
        else -> null
    }

    /**
     * Returns non-null and has no else, so every review subtype must be listed here or the when
     * stops being exhaustive.
     */
    private fun mapAppReviewEvent(event: AppReviewEvent): FirebaseEvent = when (event) {
        is AppReviewEvent.AppReviewRequest -> FirebaseEvent(name = "app_review_request")
    }
}
