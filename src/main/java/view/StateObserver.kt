package view

/**
 * Takes each new state of a view; only the latest one counts.
 */
interface StateObserver<S> {
    fun updateState(vs: S)
}
