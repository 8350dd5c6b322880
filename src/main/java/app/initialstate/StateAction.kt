/*
 * Defines the single state action, which carries a request id and an optional ISO3 country code.
 */
package app.initialstate

internal sealed interface StateAction {
    data class SetInitialState(
        val requestId: String,
        val selectedIso3CountryCode: String?,
    ) : StateAction
}
