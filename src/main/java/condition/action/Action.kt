/*
 * A closed set of action outcomes: idle, ignored, or executable with a Parcelable payload.
 */
package condition.action

import android.os.Parcelable

sealed interface Action {

    object Idle : Action

    object Ignored : Action

    data class Executable(
        val payload: Parcelable
    ) : Action
}
