package pm.tech.navigation.implementation.root

/**
 * The root's view under the name the factory builds it by: it draws the back stack and the
 * toasts, and sends the toast events.
 */
internal typealias EventsFeature = RootScreenViewImpl
