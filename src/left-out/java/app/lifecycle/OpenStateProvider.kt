/*
 * Turns the process lifecycle into a flow of OPENED and CLOSED. Each collection sends the current
 * state first, then a value on each onStart or onStop.
 */
package app.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.platform.Status
import app.platform.Status.StatusValue
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class OpenStateProvider : Status {
  override val state: Flow<StatusValue>
    get() = callbackFlow {
      trySend(
        if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
          StatusValue.OPENED
        } else {
          StatusValue.CLOSED
        }
      )
      val observer = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
          trySend(StatusValue.OPENED)
        }

        override fun onStop(owner: LifecycleOwner) {
          trySend(StatusValue.CLOSED)
        }
      }

      ProcessLifecycleOwner.get().lifecycle.addObserver(observer)

      // Suspends until the collector cancels, then removes this collection's own observer.
      awaitClose { ProcessLifecycleOwner.get().lifecycle.removeObserver(observer) }
    }
}
