/*
 * Declares the header feature's contract: its state is a title plus optional navigation and action
 * buttons, and its only action reports a button click by id.
 */
package sellano

import android.os.Parcelable
import app.feature.state.Feature

interface HeaderFeature : Feature<HeaderFeature.HeaderAction, HeaderFeature.State, Nothing> {

    data class State(val title: String, val navButton: ButtonItem?, val actionButton: ButtonItem?) {

        sealed interface ButtonItem {

            val id: String

            data class Executable(val title: String, val payload: Parcelable) : ButtonItem {
                /**
                 * Every Executable shares the id "other", whatever its title or payload.
                 */
                override val id: String = "other"
            }
        }
    }

    sealed interface HeaderAction {

        data class OnButtonClick(val buttonId: String) : HeaderAction
    }
}
