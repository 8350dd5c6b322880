package app.games.cache

import gamepreview.Cashback
import kotlinx.coroutines.flow.Flow

/**
 * Joins the blocks of one game preview: the preview block sends the state of its game through
 * it, and the blocks beside it (header, bonus contribution) read that state.
 */
interface PreviewConnector : GamePreviewStateEmitter {
    /** The latest state sent, then each new one. */
    fun state(): Flow<Cashback.State>
}

/**
 * Takes the states of a game preview.
 */
fun interface GamePreviewStateEmitter {
    suspend fun emit(state: Cashback.State)
}

/**
 * Keeps one connector a key while it is in use.
 */
interface PreviewConnectorFactory {
    fun acquire(key: String): PreviewConnector
    fun release(key: String)
    fun create(key: String): PreviewConnector
}
