package navigation

/**
 * The root node's name for a behavior handler.
 */
typealias BehaviorHandler = ActionHandler
