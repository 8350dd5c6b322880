package navigation

/**
 * The back stack container's name for a behavior handler.
 */
typealias EventsFeature = ActionHandler
