package app.cache.analytics

import app.auth.errors.AuthErrorTranslator
import pm.tech.network.NetworkError

/**
 * Turns a failed request into the error payload that analytics events carry: the translated
 * message the user saw and, for an HTTP error, its status code. No error gives no payload.
 */
class AnalyticsErrorMapper(
    private val errorTranslator: AuthErrorTranslator,
) {
    fun map(error: NetworkError<*>?): AnalyticsErrorPayload? {
        if (error == null) return null
        return AnalyticsErrorPayload(
            errorTranslation = errorTranslator.translateError(error),
            errorCode = (error as? NetworkError.HttpError<*>)?.code?.toString(),
        )
    }
}
