/*
 * Describes a feature that loads information about one sport event. Every state carries the event
 * id, and the payload depends on whether the load is running, succeeded or failed. Reload is the
 * only intent. Effects report loading, a loaded response, or a failure.
 */
package sportevent2

import app.feature.state.Feature
import pm.tech.block.sports_event_full_v5.event_info.data.SportEventInfoResponse
import pm.tech.network.NetworkError

/**
 * Информация о матче
 */
interface SportEventInfoContract :
 Feature<SportEventInfoContract.Intent, SportEventInfoContract.State, SportEventInfoContract.Effect> {

 /**
  * The event id stays the same across every state, so a reload can read it from whichever state is
  * current.
  */
 sealed interface State {
  val eventId: String

  data class Loading(override val eventId: String) : State

  data class Loaded(
   override val eventId: String,
   val eventInfo: SportEventInfoResponse
  ) : State

  data class Error(
   override val eventId: String,
   val error: NetworkError<Unit>
  ) : State
 }

 sealed interface Intent {
  data object Reload : Intent
 }

 sealed interface Effect {
  data object OnLoading : Effect
  data class OnLoaded(val eventInfo: SportEventInfoResponse) : Effect

  /**
   * A failure posts exactly one of these effects, and the state becomes Error in both cases.
   */
  sealed interface ErrorEffect : Effect {
   data object EventNotFounded : ErrorEffect
   data object Unknown : ErrorEffect
  }
 }
}
