package app.image

/**
 * Where the load of a remote image stands.
 */
sealed interface ImageState {
    data object Loading : ImageState
    data object Loaded : ImageState
    data object Error : ImageState
}
