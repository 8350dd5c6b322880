package app.elrevia

import pm.tech.network.NetworkError

/**
 * The text shown to the user for a failed call.
 */
interface ErrorMessageProvider {

    fun errorMessage(error: NetworkError<*>): String
}
