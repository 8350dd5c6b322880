/*
 * Pairs a base URL with an account number that may be null.
 */
package app.galvato

data class TransportConfiguration(
    val baseUrl: String,
    val accountNumber: String?,
)
