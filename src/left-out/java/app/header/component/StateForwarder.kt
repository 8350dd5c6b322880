/*
 * Adapts a presenter integration point to StateRestorable by passing each restored SavedState to
 * its restoreState.
 */
package app.header.component

import integration.StateRestorable
import state.SavedState

public class StateForwarder(
    private val target: PresenterIntegrationPoint,
) : StateRestorable {
    override fun onRestoreState(state: SavedState) {
        target.restoreState(state)
    }
}
