package account.cashier

import kotlinx.collections.immutable.ImmutableList as ItemList
import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource
import bounty.button.ButtonEntity

interface EvviDexView :
    EventSink<EvviDexView.ViewState>,
    EventSinkFactory<EvviDexView.Action> {

    /**
     * Buttons holds the Item entries rendered in the header.
     */
    data class ViewState(
        val buttons: ItemList<Item>,
    ) {

        /**
         * Sealed, so a when over ButtonItem and DepositItem is exhaustive without an else branch.
         */
        sealed interface Item {

            data class ButtonItem(
                val id: String,
                val buttonEntity: ButtonEntity,
                val badge: Badge?,
            ) : Item {

                /**
                 * CountBadge is currently the only badge kind; adding one breaks exhaustive
                 * whens.
                 */
                sealed class Badge {

                    data class CountBadge(
                        val count: Int,
                        val addSuffix: Boolean,
                    ) : Badge()
                }
            }

            data class DepositItem(
                val id: String,
                val text: String,
                val icon: ImageSource,
            ) : Item
        }
    }

    sealed class Action {

        data class ButtonClicked(val id: String) : Action()

        object Idle: Action()
    }
}
