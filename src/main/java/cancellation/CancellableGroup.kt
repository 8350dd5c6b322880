/*
 * Collects Cancellables and cancels them together, then empties the list so a later cancelAll
 * reaches only newly added ones.
 */
package cancellation

class CancellableGroup {

    private val cancellables: MutableList<Cancellable> = mutableListOf()

    fun add(vararg cancellable: Cancellable) {
        cancellables.addAll(cancellable)
    }

    fun cancelAll() {
        cancellables.forEach(Cancellable::cancel)
        cancellables.clear()
    }
}
