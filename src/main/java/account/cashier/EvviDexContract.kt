package account.cashier

import kotlinx.collections.immutable.ImmutableList as ItemList
import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource
import bounty.button.ButtonEntity

interface EvviDexContract :
    EventSink<EvviDexContract.Action>,
    EventSinkFactory<EvviDexContract.Action> {

    /**
     * Buttons holds the Item entries rendered in the header.
     */
    data class ViewState(
        val buttons: ItemList<Item>,
    ) {

        /**
         * Sealed, so a when over Button and Deposit is exhaustive without an else branch.
         */
        sealed interface Item {

            data class Button(
                val id: String,
                val buttonEntity: ButtonEntity,
                val badge: Badge?,
            ) : Item {

                /**
                 * Notification is currently the only badge kind; adding one breaks exhaustive
                 * whens.
                 */
                sealed class Badge {

                    data class Notification(
                        val count: Int,
                        val addSuffix: Boolean,
                    ) : Badge()
                }
            }

            data class Deposit(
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
