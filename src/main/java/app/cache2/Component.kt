package app.cache2

/** A keyed instance cache, under the name some factory interfaces extend. */
interface Component : Cache {

    /** The instance under [key]; the same as [acquire]. */
    fun get(key: String): Any = acquire(key)
}
