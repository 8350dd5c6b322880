package app.loading

/**
 * Where the load of a remote image stands.
 */
sealed interface ImageLoadState {
    data object Loading : ImageLoadState
    data object Success : ImageLoadState
    data object Error : ImageLoadState
}
