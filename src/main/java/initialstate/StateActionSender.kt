package initialstate

import app.initialstate.StateAction

/** Sends the country picker of one scope its initial state. */
internal interface StateActionSender {
    suspend fun send(action: StateAction)
}
