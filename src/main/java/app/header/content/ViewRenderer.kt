package app.header.content

/**
 * A view that is handed each new state through [setState]; as an [EventSink] it renders the same.
 */
interface ViewRenderer<T> : EventSink<T> {
    fun setState(state: T)

    override fun render(state: T) = setState(state)
}
