/*
 * Describes the branded header's render state and the events its controls emit. ViewState holds an
 * ordered list of header items, plus the navigation button mode and an optional refresh button
 * with its loading flag. Each header item is either a button with an optional notification badge
 * or a balance with an optional bonus. EvviDexEvent lists the clicks the header reports back.
 */
package app.branded.header

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import bounty.button.ButtonEntity

interface EvviDexContract : EventSink<EvviDexContract.ViewState>, EventSinkFactory<EvviDexContract.EvviDexEvent> {

    data class ViewState(
        val buttons: List<HeaderItem>,
        val navButton: NavButton,
        val refreshButton: RefreshButton?,
    ) {

        data class RefreshButton(
            val isLoading: Boolean,
        )

        enum class NavButton {
            Logo,
            Close,
            Back,
        }

        sealed interface HeaderItem {

            data class Button(
                val id: String,
                val buttonEntity: ButtonEntity,
                val badge: BadgeState?,
            ) : HeaderItem {

                sealed class BadgeState {

                    data class Notification(
                        val count: Int,
                        val addSuffix: Boolean,
                    ) : BadgeState()
                }
            }

            data class Balance(
                val main: String, 
                val bonus: Bonus?,
            ) : HeaderItem {
                
                data class Bonus(val value: String)
            }
        }
    }

    sealed class EvviDexEvent {
        data object RefreshButtonClicked : EvviDexEvent()

        data object NavButtonClicked : EvviDexEvent()

        data class ButtonClicked(val id: String) : EvviDexEvent()

        data object BalanceClicked : EvviDexEvent()
    }
}
