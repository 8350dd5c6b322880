/*
 * Declares the verification feature's state, which is Initial or Loaded with player id, optional
 * names and a verified flag, and an action type with no members.
 */
package app.account.verify

import app.feature.state.Feature

interface VerificationFeature : Feature<VerificationFeature.Action, VerificationFeature.State, Nothing> {

    sealed class State {

        data class Loaded(
            val playerId: String,
            val firstName: String?,
            val lastName: String?,
            val isVerified: Boolean
        ) : State()

        data object Initial : State()
    }

    sealed class Action {}
}
