package countdown

import kotlinx.coroutines.flow.Flow

interface PlaybackHandle {
    fun cancel()

    val state: Flow<Any>

    fun setResult(result: Any?)

    /**
     * Both setResult and await use Any, so callers cast the result themselves.
     */
    suspend fun await(): Any?
}
