package scope

/**
 * The scope that lives as long as the app.
 */
typealias ApplicationCoroutineScope = app.platform.DefaultScope
