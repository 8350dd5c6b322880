package app.util.io

/** Closes a resource; what its close() throws reaches the caller unchecked. */
object Closer {
    @JvmStatic
    fun close(closeable: AutoCloseable) {
        closeable.close()
    }
}
