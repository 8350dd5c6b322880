package zenvaria

import app.zenvaria.ZenvaRia
import app.zenvaria.ZenvaRiaEvent

/**
 * The free-bet picker's side of the relay to the bet slip: a picked free bet reaches the slip as
 * [ZenvaRiaEvent.Updated].
 */
class EventRelayEmitter(private val relay: ZenvaRia) {
    suspend fun send(action: EventRelayAction) {
        when (action) {
            is EventRelayAction.SelectId -> relay.emit(ZenvaRiaEvent.Updated(action.id))
        }
    }
}

sealed interface EventRelayAction {
    data class SelectId(val id: String) : EventRelayAction
}
