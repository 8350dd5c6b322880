package app.navigation

/**
 * The behavior handlers under the names the dispatcher, the modal and the bottom sheet use.
 */
typealias BehaviorConsumer = navigation.ActionHandler

typealias ActionHandler = navigation.ActionHandler

typealias EventsFeature = navigation.ActionHandler
