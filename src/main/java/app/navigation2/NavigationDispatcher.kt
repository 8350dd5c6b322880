package app.navigation2

/**
 * The name some blocks give the app's effect dispatcher when they only navigate with it: the same
 * object that takes their actions and behaviors.
 */
typealias NavigationDispatcher = EffectDispatcher
