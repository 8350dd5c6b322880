/*
 * Turns Intercom's status callback into a result for a suspended coroutine. The extension builds a
 * callback that resumes the continuation with true on success and false on failure.
 */
package intercom

import io.intercom.android.sdk.IntercomError
import io.intercom.android.sdk.IntercomStatusCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

public fun CancellableContinuation<Boolean>.intercomStatusCallback(): IntercomStatusCallback =
  createStatusCallback(continuation = this)

private fun createStatusCallback(continuation: CancellableContinuation<Boolean>): IntercomStatusCallback =
  object : IntercomStatusCallback {
    override fun onFailure(intercomError: IntercomError) {
      // The isActive check means a continuation that is already cancelled or resumed is not
      // resumed again.
      if (continuation.isActive) {
        continuation.resume(value = false)
      }
    }

    override fun onSuccess() {
      if (continuation.isActive) {
        continuation.resume(value = true)
      }
    }
  }
