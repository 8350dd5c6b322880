package app.ui.state

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Where a block sends what the header of its screen shows (title and buttons). */
interface RelayEmitter {
    suspend fun emit(command: UiCommand)
}

/** The relay from a block to its screen's header: the last command stays for a header that comes later. */
interface Host2HeaderEventRelay : RelayEmitter, HostEventSource {
    val commands: SharedFlow<UiCommand>

    override fun flow(): Flow<UiCommand> = commands
}

/** The header's side of the relay from its screen's block. */
interface HostEventSource {
    fun flow(): Flow<UiCommand>
}

/** One relay for each screen (the key is the block's ancestor key): the block and its header acquire the same one, and it is dropped once both release it. */
interface Host2HeaderEventRelayFactory {
    fun acquire(key: String): Host2HeaderEventRelay
    fun release(key: String)
}

internal class EventsFeature : Host2HeaderEventRelay {
    override val commands = MutableSharedFlow<UiCommand>(replay = 1)

    override suspend fun emit(command: UiCommand) = commands.emit(command)
}
