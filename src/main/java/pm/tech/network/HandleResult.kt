package pm.tech.network

import kotlin.coroutines.cancellation.CancellationException

/**
 * Lets a cancellation that a request ended in reach the caller, so a cancelled coroutine stops;
 * any other result is left to the caller, who has already looked at it.
 */
fun handleResult(result: MwResult<*, *>) {
    val error = (result as? MwResult.ErrorResult<*>)?.result
    if (error is NetworkError.UnexpectedError && error.error is CancellationException) {
        throw error.error
    }
}
