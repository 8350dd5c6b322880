package app.util

import java.io.IOException
import kotlinx.coroutines.TimeoutCancellationException

/** A call ran past its timeout; unlike [TimeoutCancellationException] it does not cancel the caller. */
class TimeoutPolicyException(cause: TimeoutCancellationException) : IOException(cause.message, cause)
