package pm.tech.network

/**
 * The success value transformed; an error is passed on as it is.
 */
inline fun <S, E, R> MwResult<S, E>.map(transform: (S) -> R): MwResult<R, E> = when (this) {
    is MwResult.SuccessResult -> MwResult.SuccessResult(transform(result))
    is MwResult.ErrorResult -> this
}

/**
 * On success, the result of the next step taken from its value; an error ends the chain as it is.
 */
inline fun <S, E, R> MwResult<S, E>.flatMap(transform: (S) -> MwResult<R, E>): MwResult<R, E> = when (this) {
    is MwResult.SuccessResult -> transform(result)
    is MwResult.ErrorResult -> this
}

/**
 * Runs the action with the success value; the result itself is returned unchanged.
 */
inline fun <S, E> MwResult<S, E>.onSuccess(action: (S) -> Unit): MwResult<S, E> {
    if (this is MwResult.SuccessResult) action(result)
    return this
}

/**
 * Runs the action with the error value; the result itself is returned unchanged.
 */
inline fun <S, E> MwResult<S, E>.onFailure(action: (E) -> Unit): MwResult<S, E> {
    if (this is MwResult.ErrorResult) action(result)
    return this
}
