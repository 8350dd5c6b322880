/*
 * A tracker event: its name plus parameters, empty unless given.
 */
package app.analytics2

internal data class FirebaseEvent(
    val name: String,
    val params: Map<String, Any> = emptyMap(),
)
