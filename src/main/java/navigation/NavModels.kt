package navigation

/**
 * Nav models of nodes that hold child blocks.
 */
object NavModels {

    /**
     * A fixed set of child targets: every target has its child for as long as the parent lives.
     * The set's order is the children's order.
     */
    class PermanentNavModel<T : Any>(
        val navTargets: Set<T>,
    )
}
