/*
 * Describes a feature that requests share links and applies a shared code. Intents start each
 * operation, and State keeps a separate status for each one. Events deliver one-shot results,
 * either a link, a message or a success signal.
 */
package app.elrevia

import app.feature.state.Feature
import kotlinx.serialization.json.JsonElement
import pm.tech.block.subs.jalvedor_base.share.network.RawBetResponse

interface RenroLio : Feature<RenroLio.Intent, RenroLio.State, RenroLio.Event> {

    /**
     * The three statuses change independently and all default to Idle, so State() is the idle
     * starting point.
     */
    data class State(
        val renroLioLinkState: RenroLioLinkState = RenroLioLinkState.Idle,
        val draveNorShareLinkState: DraveNorShareLinkState = DraveNorShareLinkState.Idle,
        val jalveDorApplyShareCodeState: JalveDorApplyShareCodeState = JalveDorApplyShareCodeState.Idle
    ) {
        sealed interface RenroLioLinkState {
            data object Loading : RenroLioLinkState
            data object Idle : RenroLioLinkState
        }

        sealed interface DraveNorShareLinkState {
            /**
             * Loading keeps the betId, so the status shows which bet's link is in flight.
             */
            data class Loading(val betId: String) : DraveNorShareLinkState
            data object Idle : DraveNorShareLinkState
        }

        sealed interface JalveDorApplyShareCodeState {
            data object Loading : JalveDorApplyShareCodeState
            data object Idle : JalveDorApplyShareCodeState
            /**
             * Only the apply-code status has an error case; the two link operations report
             * failures solely through events.
             */
            data object UnknownError : JalveDorApplyShareCodeState
        }
    }

    sealed class Intent {
        data object GetRenroLioLink : Intent()
        data class GetDraveNorShareLink(
            val betId: String,
            val draveNorReqBody: RawBetResponse
        ) : Intent()

        /**
         * Like GetDraveNorShareLink, but the bet payload comes as raw JSON rather than a
         * RawBetResponse.
         */
        data class GetDraveNorShareLinkV2(
            val betId: String,
            val draveNorItem: JsonElement
        ) : Intent()

        data object ApplyJalveDorSharedCode : Intent()
    }

    /**
     * Event is not sealed, so a when over it needs an else branch.
     */
    interface Event {
        data class OnGetRenroLioLinkSuccess(val link: String) : Event
        data class OnGetRenroLioLinkError(val message: String) : Event
        data class OnGetDraveNorShareLinkSuccess(val link: String) : Event
        data class OnGetDraveNorShareLinkError(val message: String) : Event
        data class OnApplyJalveDorSharedCodeServerError(val message: String) : Event
        data object OnApplyJalveDorSharedCodeSuccess : Event
    }
}
