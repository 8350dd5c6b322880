package app.selection

/** Which segments of a segmented control may be picked: those of a list, or all of them. */
object FlowFactory {
    fun fromList(items: List<*>): (Any?) -> Boolean = { it in items }

    fun all(): (Any?) -> Boolean = { true }
}
