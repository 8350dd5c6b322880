package app.effects

/**
 * Two suspending resolutions, each returning to the caller when done.
 */
interface Resolver {
    suspend fun resolveFirst()

    suspend fun resolveSecond()
}
