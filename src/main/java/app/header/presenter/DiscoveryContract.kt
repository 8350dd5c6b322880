/*
 * Declares the header screen's inputs and outputs: the contract is both an EventSink typed on
 * ViewState and an EventSinkFactory typed on Action. ViewState carries an ordered list of items,
 * and each item is either a button with an optional badge or a balance with an optional bonus.
 */
package app.header.presenter

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import bounty.button.ButtonEntity

interface DiscoveryContract : EventSink<DiscoveryContract.ViewState>, EventSinkFactory<DiscoveryContract.Action> {

    sealed class Action {
        object Idle : Action()
        object Noop : Action()
        data class ButtonClicked(val id: String) : Action()
    }

    /**
     * A null badge or bonus means the item shows no such part.
     */
    data class ViewState(
        val buttons: List<Item>,
    ) {
        sealed interface Item {
            data class Button(
                val id: String,
                val buttonEntity: ButtonEntity,
                val badge: Badge?,
            ) : Item {
                sealed class Badge {
                    data class Notification(
                        val count: Int,
                        val addSuffix: Boolean,
                    ) : Badge()
                }
            }

            data class Balance(
                val main: String,
                val bonus: Bonus?,
            ) : Item {
                data class Bonus(
                    val value: String,
                )
            }
        }
    }
}
