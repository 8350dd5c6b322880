package lifecycle

/** A view whose transient UI state (focus) can be reset from outside it. */
interface Resettable {
    fun reset()
}
