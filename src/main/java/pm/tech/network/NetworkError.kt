/*
 * Classifies a failed request: an HTTP response with its status code and possibly null body, an
 * I/O failure, or any other throwable.
 */
package pm.tech.network

import java.io.IOException

sealed class NetworkError<out E : Any?> {
    data class HttpError<out E : Any?>(
        val body: E?,
        val code: Int,
    ) : NetworkError<E>()

    data class NetworkFailure(
        val error: IOException,
    ) : NetworkError<Nothing>()

    data class UnexpectedError(
        val error: Throwable,
    ) : NetworkError<Nothing>()
}
