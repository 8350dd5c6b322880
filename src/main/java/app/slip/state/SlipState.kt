package app.slip.state

import kotlinx.coroutines.flow.Flow

/**
 * What the bet slip asks of the free-bet picker, as the picker reads it.
 */
interface SlipState {
    fun requests(): Flow<SlipContract>
}
