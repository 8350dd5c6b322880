package slip

import app.slip.state.SlipContract
import app.slip.state.SlipState
import kotlinx.coroutines.flow.Flow

/**
 * The free-bet picker's side of the relay from the bet slip: the slip's requests, the last one
 * first.
 */
class EventRelayObserver(slipState: SlipState) {
    val flow: Flow<SlipContract> = slipState.requests()
}
