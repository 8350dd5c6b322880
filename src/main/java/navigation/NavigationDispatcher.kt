package navigation

import app.navigation2.EffectDispatcher

/**
 * The dispatcher that block factories hand to their presenters to open screens and run actions:
 * the app's [EffectDispatcher] under the name these factories use.
 */
typealias NavigationDispatcher = EffectDispatcher
