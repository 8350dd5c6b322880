package pm.tech.block.branded_header.regular

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource
import kotlinx.collections.immutable.ImmutableList

/**
 * The branded header's view: the logo and the config's buttons, and the clicks on them. The
 * presenter builds the buttons by the config's names (title, link to open); the view reads them by
 * what it draws (text, app link).
 */
interface EvviDexView : EventSink<EvviDexView.EvviDexState>, EventSinkFactory<EvviDexView.EvviDexAction> {

    fun setState(state: EvviDexState)

    override fun render(state: EvviDexState) = setState(state)

    data class EvviDexState(
        val logo: ImageSource,
        val buttons: ImmutableList<EvviDexButton>,
    ) {
        sealed interface EvviDexButton {

            data class Button(
                val title: String,
                val linkToOpen: String,
                val style: ButtonStyle,
            ) : EvviDexButton {
                val text: String get() = title
                val appLink: String get() = linkToOpen

                enum class ButtonStyle { PRIMARY, SECONDARY }
            }

            /** The deposit button: the balance when there is one, else its title. */
            sealed class LinkButton : EvviDexButton {
                abstract val linkToOpen: String
                val appLink: String get() = linkToOpen

                data class BalanceButton(
                    override val linkToOpen: String,
                    val balance: String,
                    val bonus: String?,
                ) : LinkButton()

                data class TextButton(
                    override val linkToOpen: String,
                    val title: String,
                ) : LinkButton() {
                    val text: String get() = title
                }

                typealias LoginButton = TextButton
            }

            /** The bell; the badge counts up to 99, hasMore adds a "+". */
            data class NotificationButton(
                val counter: Int,
                val hasMore: Boolean,
            ) : EvviDexButton {
                val count: Int get() = counter
                val addSuffix: Boolean get() = hasMore
            }

            data class IconButton(
                val linkToOpen: String,
                val icon: ImageSource,
            ) : EvviDexButton {
                val entity: ImageSource get() = icon
                val appLink: String get() = linkToOpen
            }
        }
    }

    sealed interface EvviDexAction {
        data class AppLinkClicked(val appLink: String) : EvviDexAction
        data object NotificationClicked : EvviDexAction
    }
}
