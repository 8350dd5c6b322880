/*
 * Builds the click-tracking body; the public constructor reduces an Action to its string, so only
 * the id and an "action" field are serialized.
 */
package pm.tech.core.engagement.impl.iolite.network.tracker

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class EngagementClickedPayload private constructor(
    private val id: Long,
    @SerialName("action")
    private val actionName: String,
) {
    @Serializable
    sealed class Action(val value: String) {
        /**
         * Concatenates with no separator: buttonId "2" gives "button2".
         */
        data class ButtonClicked(private val buttonId: String) : Action("button$buttonId")

        data object Close : Action("close")

        data object Hide : Action("hide")

        data object Push : Action("push")
    }

    constructor(
        id: Long,
        action: Action,
    ) : this(
        id = id,
        actionName = action.value,
    )
}
