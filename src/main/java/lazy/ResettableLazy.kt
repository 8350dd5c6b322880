package lazy

/**
 * A lazy value that reset() empties, so that the next read computes it again.
 */
class ResettableLazy<T>(private val initializer: () -> T) : Lazy<T> {

    @Volatile
    private var holder: Holder<T>? = null

    override val value: T
        get() = holder?.value ?: synchronized(this) {
            holder?.value ?: initializer().also { holder = Holder(it) }
        }

    override fun isInitialized(): Boolean = holder != null

    fun reset() {
        synchronized(this) { holder = null }
    }

    private class Holder<T>(val value: T)
}

/** A [ResettableLazy] of [initializer]. */
fun <T> lazy(initializer: () -> T): ResettableLazy<T> = ResettableLazy(initializer)
