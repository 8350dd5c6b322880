/*
 * Holds either a success or an error value; each case sets the other type to Nothing, so
 * covariance lets it fit any MwResult.
 */
package pm.tech.network

sealed class MwResult<out SuccessValue : Any?, out ErrorValue : Any?> {
    data class SuccessResult<out SuccessValue : Any?>(
        val result: SuccessValue,
    ) : MwResult<SuccessValue, Nothing>()

    data class ErrorResult<out ErrorValue : Any?>(
        val result: ErrorValue,
    ) : MwResult<Nothing, ErrorValue>()

}
