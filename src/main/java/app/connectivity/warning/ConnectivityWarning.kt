/*
 * Declares a warning contract and the data holding its optional message text.
 */
package app.connectivity.warning

interface ConnectivityWarning {
    fun showWarningIfOffline()

    data class Dependencies(
        val waringMessage: String?,
    )
}
