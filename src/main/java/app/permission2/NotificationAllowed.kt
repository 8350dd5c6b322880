package app.permission2

/**
 * Whether the user lets the app post notifications.
 */
fun isNotificationAllowed(permissionProvider: StringAcceptor): Boolean = permissionProvider.allowsNotifications()
