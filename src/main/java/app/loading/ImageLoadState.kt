package app.loading

/**
 * Where the load of one remote image stands: it starts as [Loading] and ends as [Success] or
 * [Error] (a cancelled load counts as an error).
 */
sealed interface ImageLoadState {
    data object Loading : ImageLoadState
    data object Success : ImageLoadState
    data object Error : ImageLoadState
}
