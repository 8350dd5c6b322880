package pm.tech.network

import java.io.IOException

sealed class NetworkError<out E : Any?> {
    data class Http<out E : Any?>(
        val error: E?,
        val code: Int,
    ) : NetworkError<E>()

    /**
     * IOException failures stay apart from Unexpected so they can be handled separately.
     */
    data class Network(
        val error: IOException,
    ) : NetworkError<Nothing>()

    data class Unexpected(
        val error: Throwable,
    ) : NetworkError<Nothing>()
}
