/*
 * Declares the state and action types of a feature whose third type parameter is Nothing. State is
 * Loading, Error or Loaded, and Loaded carries groups of clickable items that each have an id,
 * analytics title, link, title and icon.
 */
package quavavio

import app.feature.state.Feature
import pm.tech.core.sdui.ImageConfig

interface QuavaVioContract : Feature<QuavaVioContract.QuavaVioAction, QuavaVioContract.QuavaVioState, Nothing> {
    sealed class QuavaVioState {
        data class Loaded(
            val groups: List<Group>
        ) : QuavaVioState() {
            data class Group(
                val id: String,
                val type: GroupType,
                val analyticsTitle: String,
                val qabs: List<Qab>
            ) {
                /**
                 * The presenter passes this type to the view unchanged.
                 */
                enum class GroupType {
                    Rounded, Square, Rectangle
                }
            }

            data class Qab(
                val id: String,
                val analyticsTitle: String,
                val link: String,
                val title: String,
                val icon: ImageConfig
            )
        }

        data object Loading : QuavaVioState()
        data object Error : QuavaVioState()
    }

    sealed class QuavaVioAction {
        /**
         * The presenter copies force from each refresh-kick event into this action.
         */
        data class Refresh(val force: Boolean) : QuavaVioAction()
    }
}
