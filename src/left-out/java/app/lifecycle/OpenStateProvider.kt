package app.lifecycle

import androidx.lifecycle.M_2
import androidx.lifecycle.f_2
import androidx.lifecycle.o_2
import androidx.lifecycle.x_2
import app.platform.Status
import app.platform.Status.StatusValue
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class OpenStateProvider : Status {
  /**
   * Each read of this property builds a new flow, and each collection registers its own observer.
   */
  override val state: Flow<StatusValue>
    get() = callbackFlow {
      // The current state is sent first, so collectors get a value before any callback fires.
      trySend(
        if (M_2.F.a().lifecycle.b().d(o_2.b_2.STARTED)) {
          StatusValue.OPENED
        } else {
          StatusValue.CLOSED
        }
      )
      val observer = object : f_2 {
        override fun K(owner: x_2) {
          trySend(StatusValue.OPENED)
        }

        override fun t(owner: x_2) {
          trySend(StatusValue.CLOSED)
        }
      }

      M_2.F.a().lifecycle.a(observer)

      // Removing the observer when collection ends stops sends into a closed flow and releases the
      // observer.
      awaitClose { M_2.F.a().lifecycle.d(observer) }
    }
}
