package countdown

import kotlinx.coroutines.flow.Flow

interface PlaybackController {
    val state: Flow<Long>

    fun start(positionMs: Long? = null)

    fun reset()

    fun play()

    fun isStarted(): Boolean

    val isPlaying: Boolean get() = isStarted()

    fun isPositionReached(positionMs: Long): Boolean

    fun cancel()

    fun pause()

    fun setMuted(muted: Boolean)
}
