/*
 * Describes a header's render state and its clicks as immutable data: ViewState holds a logo and
 * an ordered immutable list of button variants, and Click holds the two click events.
 * EvviDexAction ties them together by being an EventSink typed on ViewState and an
 * EventSinkFactory typed on Click.
 */
package pm.tech.block.branded_header.regular

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource
import kotlinx.collections.immutable.ImmutableList

interface EvviDexAction : EventSink<EvviDexAction.ViewState>, EventSinkFactory<EvviDexAction.Click> {

    sealed class Click {
        data class AppLinkClicked(val appLink: String) : Click()
        data object NotificationClicked : Click()
    }

    data class ViewState(
        val logo: ImageSource,
        val buttons: ImmutableList<ViewState.EvviDexButton>,
    ) {
        sealed interface EvviDexButton {

            data class Notification(
                val count: Int,
                val addSuffix: Boolean,
            ) : EvviDexButton

            data class Icon(
                val appLink: String,
                val entity: ImageSource,
            ) : EvviDexButton

            /**
             * Groups the variants that carry an appLink, so callers can read it without matching
             * each subtype. Icon and Button also carry an appLink but sit outside this group.
             */
            sealed class LinkButton : EvviDexButton {
                abstract val appLink: String

                data class TextButton(
                    override val appLink: String,
                    val text: String,
                ) : LinkButton()

                data class BalanceButton(
                    override val appLink: String,
                    val balance: String,
                    val bonus: String?,
                ) : LinkButton()
            }

            data class Button(
                val text: String,
                val appLink: String,
                val style: ButtonStyle,
            ): EvviDexButton {

                enum class ButtonStyle {
                    PRIMARY, SECONDARY
                }
            }
        }
    }

}
