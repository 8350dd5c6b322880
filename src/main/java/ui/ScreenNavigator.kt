package ui

import app.component.param.Action

/**
 * Lets a block open screens: sends the action to the navigation handlers.
 */
fun interface ScreenNavigator {
    fun navigate(action: Action)
}
