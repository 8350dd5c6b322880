/*
 * Holds an error's translated text and an optional error code, which may be null.
 */
package app.cache.analytics

data class AnalyticsErrorPayload(
    val errorTranslation: String,
    val errorCode: String?,
)
