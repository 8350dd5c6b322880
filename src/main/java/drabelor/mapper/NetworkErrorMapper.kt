/*
 * Turns a failed update into a user-facing message and logs selected server errors. HTTP errors
 * use the body's description when present and the configured unknown message otherwise; network
 * failures and unexpected errors always use the unknown message. Only HTTP bodies reach logError.
 */
package drabelor.mapper

import app.logging.ExceptionLogger
import drabelor.UpdatePersonalDataException
import pm.tech.block.change_personal_data.entity.UpdatePersonalDataNetworkError
import pm.tech.network.NetworkError

internal class NetworkErrorMapper(
    private val params: Params,
    private val exceptionLogger: ExceptionLogger,
) : ErrorMessageMapper {

    private val emailCurrencyErrorCodes = arrayOf("EMAIL_CURRENCY_NOT_UNIQUE")

    override fun mapError(error: NetworkError<UpdatePersonalDataNetworkError>): String {
        val (description, body) = when (error) {
            is NetworkError.HttpError ->
                (error.body?.description ?: params.unknownErrorMessage) to error.body

            is NetworkError.NetworkFailure -> params.unknownErrorMessage to null
            is NetworkError.UnexpectedError -> params.unknownErrorMessage to null
        }

        if (body != null) {
            logError(body)
        }

        return description
    }

    private fun logError(error: UpdatePersonalDataNetworkError) {
        // Logs only when the body has model errors or one of the listed codes.
        if (error.hasModelErrors || error.hasErrorOfType(emailCurrencyErrorCodes)) {
            exceptionLogger.log(UpdatePersonalDataException(error))
        }
    }

    internal data class Params(
        val unknownErrorMessage: String,
    )

}
