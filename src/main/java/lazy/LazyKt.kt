/*
 * Wraps an initializer in a SynchronizedLazy, which runs it on first read.
 */
package lazy

fun lazy(initializer: () -> Any?): SynchronizedLazy {
    return SynchronizedLazy(initializer)
}
