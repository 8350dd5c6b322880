/*
 * The feature's public shape: its state is only an expanded flag, and its one intent toggles that
 * flag.
 */
package pm.tech.block.menu.group

import app.feature.state.Feature

internal interface MenuGroupContract : Feature<MenuGroupContract.Intent, MenuGroupContract.State, Nothing> {

    data class State(
        val isExpanded: Boolean,
    )

    sealed class Intent {
        object ToggleClicked : Intent()
    }

    sealed class MenuGroupEvent
}
