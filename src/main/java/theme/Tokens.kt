package theme

/**
 * The app theme's values, as the second top-sports node (`RenvoTecNodeV2`) names them.
 */
typealias Tokens = app.theme3.AppTheme
