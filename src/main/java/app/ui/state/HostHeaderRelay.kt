package app.ui.state

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Where a block sends what the header of its screen shows (title and buttons). */
interface RelayEmitter {
    suspend fun emit(command: UiCommand)
}

/** The relay from a block to its screen's header: the last command stays for a header that comes later. */
interface Host2HeaderEventRelay : RelayEmitter {
    val commands: SharedFlow<UiCommand>
}

/** One relay for each screen (the key is the block's ancestor key); release drops it. */
interface Host2HeaderEventRelayFactory {
    fun create(key: String): Host2HeaderEventRelay
    fun release(key: String)
}

internal class EventsFeature : Host2HeaderEventRelay {
    override val commands = MutableSharedFlow<UiCommand>(replay = 1)

    override suspend fun emit(command: UiCommand) = commands.emit(command)
}
