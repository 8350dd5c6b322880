package app.network

/**
 * Builds a Retrofit implementation of an API interface on the app's HTTP client.
 */
interface NetworkFactory {
    fun <T> create(service: Class<T>): T
}
