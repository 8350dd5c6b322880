package app.slip.state

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Carries what the bet slip asks of the free-bet picker (the free bets to offer and the one
 * selected) from the slip feature to the picker. The last request is kept for a picker that opens
 * after it was sent.
 */
class SlipStateRelay : SlipState {

    private val requests = MutableSharedFlow<SlipContract>(replay = 1)

    suspend fun emit(request: SlipContract) {
        requests.emit(request)
    }

    override fun requests(): Flow<SlipContract> = requests.asSharedFlow()
}
