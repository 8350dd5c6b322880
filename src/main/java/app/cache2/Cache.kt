package app.cache2

/**
 * Instances kept under a key: [acquire] gives the instance for the key (making it the first
 * time), [release] gives it up. The factories that implement it say what they keep; through this
 * interface the instance is untyped, and callers cast it to what the factory makes.
 */
interface Cache {

    fun acquire(key: String): Any

    fun release(key: String)
}
