/*
 * Turns a failed network result into a user-facing string from the translations. HTTP errors are
 * looked up by the body's error code, while connection failures and unexpected errors map to fixed
 * network messages.
 */
package app.auth.errors

import logging.ExceptionLogger
import pm.tech.core.account.data.error.ApmError
import pm.tech.network.NetworkError
import sdui.config.TranslationsManager

class ErrorMessageMapper(
    private val translationsManager: TranslationsManager,
    private val exceptionLogger: ExceptionLogger
) : AuthErrorTranslator {
    override fun translateError(error: NetworkError<*>): String {
        return when (error) {
            is NetworkError.HttpError<*> -> {
                translationsManager.translations.apmErrors.codes[(error.body as? ApmError)?.code]
                    ?: run {
                        // This runs when no translation is found for the code, including when the
                        // body is not an ApmError and the key is null. The code is logged before
                        // the generic unexpected message is returned.
                        exceptionLogger.log(MissingAuthTranslationException((error.body as? ApmError)?.code))
                        translationsManager.translations.networkErrors.unexpected
                    }
            }

            is NetworkError.NetworkFailure -> {
                translationsManager.translations.networkErrors.networkFailure
            }

            is NetworkError.UnexpectedError -> {
                translationsManager.translations.networkErrors.unexpected
            }
        }
    }
}
