/*
 * Translates app analytics events into AppsFlyer events for the dispatcher. map routes each event
 * family to a private helper, and a null result means the event is not sent. Deposit and
 * app-launch events split into first-time and repeat names from a flag. Only a successful
 * registration carries params.
 */
package analytics3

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

class AppsFlyerEventAdapter : EventAdapter<AppsFlyerEvent> {
  /**
   * Both handled deposit subtypes produce an event; for example, DepositCompleted with isFirst
   * false becomes native.deposit_completed_every.
   */
  private fun depositEvent(event: DepositEvent): AppsFlyerEvent? {
    return when (event) {
      is DepositEvent.DepositCompleted -> {
        if (event.isFirst) {
          AppsFlyerEvent(name = "native.deposit_completed_first")
        } else {
          AppsFlyerEvent(name = "native.deposit_completed_every")
        }
      }
      is DepositEvent.DepositSuccessfulRequest -> {
        if (event.isFirst) {
          AppsFlyerEvent(name = "native.deposit_successful_request_first")
        } else {
          AppsFlyerEvent(name = "native.deposit_successful_request_every")
        }
      }
    }
  }

  /**
   * Only RegistrationSuccess is reported, with user_id and nn_bonus as params. Every other
   * registration event returns null.
   */
  private fun signUpEvent(event: RegistrationEvent): AppsFlyerEvent? {
    return when (event) {
      is RegistrationEvent.RegistrationSuccess -> {
        AppsFlyerEvent(
          name = "sign_up.complete",
          params = mapOf(
            "user_id" to event.userId,
            "nn_bonus" to event.nnBonus
          )
        )
      }
      else -> null
    }
  }

  /**
   * A launch maps to app.launch_first when isFirstOpen is set and to app.launch otherwise; visits
   * and permission events are not forwarded.
   */
  private fun appLaunchEvent(event: AppStartEvent): AppsFlyerEvent? {
    return when (event) {
      is AppStartEvent.AppLaunch -> {
        if (event.isFirstOpen) {
          AppsFlyerEvent(name = "app.launch_first")
        } else {
          AppsFlyerEvent(name = "app.launch")
        }
      }
      is AppStartEvent.NonOrganicAppVisit -> null
      is AppStartEvent.PermissionShown -> null
      is AppStartEvent.PermissionGranted -> null
    }
  }

  /**
   * The when has no else branch, so a new AnalyticsEvent subtype won't compile until it is routed
   * here or dropped with null.
   */
  override fun map(event: AnalyticsEvent): AppsFlyerEvent? {
    return when (event) {
      is AppStartEvent -> appLaunchEvent(event)
      is RegistrationEvent -> signUpEvent(event)
      is DepositEvent -> depositEvent(event)
      is PhoneConfirmationEvent -> null
      is LoginEvent -> null
      is AuthEvent -> null
      is RestorePasswordEvent -> null
      is RecoveryPasswordChangeEvent -> null
      is AppReviewEvent -> null
      is AccountEvent -> null
      is AnalyticsEvent2 -> null
      is QabEvent -> null
      is SliderEvent -> null
    }
  }
}
