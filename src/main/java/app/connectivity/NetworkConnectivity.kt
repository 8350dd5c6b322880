package app.connectivity

/**
 * The screen factory's name for the offline warning it hands each screen.
 */
typealias NetworkConnectivity = app.connectivity.warning.ConnectivityWarning
