package app.ui.command

import app.cache2.Cache
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The header's side of the relay between a screen's header and a block below it: the commands the
 * block sends (title, extra button), and the clicks on the block's extra buttons sent back.
 */
interface LanveLiaEventObserver {

    val events: Flow<UiCommand>

    fun send(click: UiCommand.ButtonClicked)
}

/** The block's side of the relay: it sets the header's title and buttons and hears their clicks. */
interface WebBrowserEventEmitter {

    fun emit(command: UiCommand)

    fun events(): Flow<UiCommand.ButtonClicked>
}

interface LanveLiaEventRelay : LanveLiaEventObserver, WebBrowserEventEmitter

/**
 * The latest command is replayed to a header that starts collecting late, so a title set before
 * the header appeared still shows. Clicks are not kept.
 */
class DefaultLanveLiaEventRelay : LanveLiaEventRelay {

    private val commands = MutableSharedFlow<UiCommand>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    private val clicks = MutableSharedFlow<UiCommand.ButtonClicked>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    override val events: Flow<UiCommand> = commands.asSharedFlow()

    override fun send(click: UiCommand.ButtonClicked) {
        clicks.tryEmit(click)
    }

    override fun emit(command: UiCommand) {
        commands.tryEmit(command)
    }

    override fun events(): Flow<UiCommand.ButtonClicked> = clicks.asSharedFlow()
}

/** Makes the relays of the headers and blocks; [obtain] gives the one kept under the key. */
interface LanveLiaEventRelayFactory : Cache {

    fun create(key: String): LanveLiaEventRelay

    fun obtain(key: String): LanveLiaEventRelay = acquire(key) as LanveLiaEventRelay
}

/** The commands the header applies, under the names the header imports them by. */
object LanveLiaEvent {
    typealias SetTitle = UiCommand.SetTitle
    typealias SetButton = UiCommand.SetButton
}

/** The commands a web block sends to the header, under the names the block uses. */
object WebBrowserEvent {
    typealias SetTitle = UiCommand.SetTitle
}
