package childlist

/**
 * Nav models of the block nodes that lay their children out as sections of the screen list
 * ([BaseNavNode]).
 */
object NavConfig {

    /**
     * A fixed set of child targets: each target has its child for as long as the node lives, in
     * the set's order.
     */
    open class PermanentNavModel<T : Any>(
        val navTargets: Set<T>,
    )

    /** The nav model a block factory builds and shares between the node and its list section. */
    class NavModel<T : Any>(
        navTargets: Set<T>,
    ) : PermanentNavModel<T>(navTargets)
}
