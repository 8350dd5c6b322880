package theme

/**
 * The app theme's values, as LaunchActivity names them.
 */
typealias Theme = app.theme3.AppTheme
