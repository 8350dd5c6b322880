/*
 * Defines the verification screen's contract: a view receives either a verified or a not-verified
 * state through render and reports verify and copy-id clicks as events.
 */
package app.account.verify

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import bounty.button.ButtonEntity

interface VerifyContract : EventSink<VerifyContract.State>, EventSinkFactory<VerifyContract.Event> {
  fun updateState(state: State)

  /**
   * render forwards unchanged to updateState, so implementers supply only updateState.
   */
  override fun render(state: State) = updateState(state)

  /**
   * State is not sealed, so isVerified is true only for UserVerified instances and false for any
   * other implementation.
   */
  interface State {
    val playerId: String
    val username: String?
    val isVerified: Boolean
      get() = this is UserVerified

    data class UserVerified (
      override val playerId: String,
      override val username: String?
    ) : State
    
    data class UserNotVerified (
      override val playerId: String,
      override val username: String?,
      val verifyHint: String,
      val verifyButton: ButtonEntity
    ) : State
  }
  
  sealed class Event {
    data object VerifyButtonClicked : Event()
    data object CopyPlayerIdClicked : Event()
  }
}
