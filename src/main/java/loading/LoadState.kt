package loading

/** Where loading an image stands. */
enum class LoadState { Loading, Error, Success }
