/*
 * Immutable pair of a request id and a selected id, compared by value.
 */
package app.picker.events

data class OnItemSelectedV2(
    val requestId: String,
    val selectedId: String
)
