/*
 * Defines the contract between the presenter and the view, with one user action and a ViewState
 * that the view receives through EventSink. ViewState combines a bravotra part and a cashback
 * part, and each part is Loading, Hidden or a content variant. Two derived flags summarise the
 * parts for visibility decisions. Equality, hashCode and toString are written by hand over those
 * two parts.
 */
package pm.tech.block.games.game_preview.telvinor_v2

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import bounty.button.ButtonEntity

interface ContributorFactorContract : EventSink<ContributorFactorContract.ViewState>, EventSinkFactory<ContributorFactorContract.Action> {
    sealed class Action {
        /**
         * This is the only action; the view emits it when the get-bonus control is clicked.
         */
        data object GetBonusClicked : Action()
    }

    class ViewState(
        val bravotra: BravotraState,
        val cashback: CashbackState,
    ) {
        /**
         * True only when both parts are Hidden, so bravotra Loading with cashback Hidden gives
         * false, unlike isLoadingOrHidden.
         */
        val isBothHidden: Boolean
            get() = bravotra is BravotraState.Hidden &&
                    cashback is CashbackState.Hidden

        /**
         * True when neither side has content: each is Loading or Hidden. Bravotra Loading with
         * cashback Hidden gives true; cashback Enabled gives false.
         */
        val isLoadingOrHidden: Boolean
            inline get() = (bravotra is BravotraState.Loading
                    || bravotra is BravotraState.Hidden)
                    && (cashback is CashbackState.Loading
                    || cashback is CashbackState.Hidden)

        /**
         * This interface is not sealed, so a when over its subtypes needs an else branch.
         */
        interface BravotraState {
            // Marks the bravotra states that carry content to render.
            interface BravotraVisibleState : BravotraState

            // The active variant carries an Int bravotra value instead of a button.
            data class BravotraActive(
                val title: String,
                val description: String,
                val bravotra: Int,
            ) : BravotraVisibleState

            // The inactive variant carries the get-bonus button instead of a number.
            data class BravotraInActive(
                val title: String,
                val description: String,
                val getBonusButton: ButtonEntity,
            ) : BravotraVisibleState

            data object Loading : BravotraState
            data object Hidden : BravotraState
        }

        interface CashbackState {
            /**
             * Enabled is the one content state for cashback, and isActive tells the active and
             * inactive cases apart.
             */
            data class Enabled(
                val title: String,
                val description: String,
                val isActive: Boolean,
            ) : CashbackState

            data object Loading : CashbackState
            data object Hidden : CashbackState
        }

        /**
         * Equal when bravotra and cashback are equal, so two states built from equal parts compare
         * equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ViewState) return false

            if (bravotra != other.bravotra) return false
            if (cashback != other.cashback) return false

            return true
        }

        override fun hashCode(): Int {
            // Hashes the same two fields that equals compares, so equal states give equal hashes.
            var result = bravotra.hashCode()
            // Combines the hashes as 31 * hash(bravotra) + hash(cashback), so swapping the two
            // hash values changes the result.
            result = 31 * result + cashback.hashCode()
            return result
        }

        override fun toString(): String {
            // Prints both parts through their own toString.
            return "ViewState(bravotra=$bravotra, cashback=$cashback)"
        }
    }
}
