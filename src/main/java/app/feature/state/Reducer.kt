package app.feature.state

/**
 * Folds a message from the executor into the state.
 */
interface Reducer<State, Message> {
    fun State.reduce(msg: Message): State
}
