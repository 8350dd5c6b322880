/*
 * Models the state and events of a personal-data block. The interface extends EventSinkFactory
 * typed by its own Event and EventSink typed by its own ViewState. The state is either an Error
 * holding a title, a message and a button, or a Processing screen of grouped items. Each
 * account-info row holds a value that is Loading or Loaded. The getters on that value let a
 * renderer read the text, copy flag, confirm button or confirmed label without matching on
 * subtypes.
 */
package pm.tech.block.view_personal_data

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource
import bounty.button.ButtonEntity
import kotlinx.collections.immutable.ImmutableList as ItemList
import pm.tech.core.sdui.config.action.BehaviorConfig

interface PersonalDataBlock2 : EventSinkFactory<PersonalDataBlock2.Event>, EventSink<PersonalDataBlock2.ViewState> {

    // --- 1. CORE STATE ---
    sealed interface ViewState {
        data class Error(
            val title: String,
            val message: String,
            val button: ButtonEntity
        ) : ViewState

        /**
         * The outer list holds groups and each inner list holds that group's rows. For example,
         * two groups of three rows each give a 2-by-3 nesting.
         */
        data class Processing(
            val items: ItemList<ItemList<ListItem>>
        ) : ViewState {

            sealed interface ListItem

            data class ActionItem(
                val title: String,
                val leadingIcon: ImageSource?,
                val action: BehaviorConfig,
                val testTag: String?
            ) : ListItem

            data class AccountInfoItem(
                val id: String,
                val label: String,
                val value: AccountInfoValue
            ) : ListItem {

                /**
                 * This interface is not sealed, so every getter below falls back to a default for
                 * any value that is not Loaded. For Loading, isLoaded is false, displayText,
                 * button and label are null, and canCopy is false.
                 */
                interface AccountInfoValue {

                    val isLoaded: Boolean
                        get() = this is Loaded

                    val displayText: String?
                        get() = (this as? Loaded)?.text

                    // Button of a pending confirmation, if any
                    val button: ButtonEntity?
                        get() = ((this as? Loaded)?.confirmState as? ConfirmState.ConfirmRequired)?.button

                    // Label shown once confirmed, if any
                    val label: String?
                        get() = ((this as? Loaded)?.confirmState as? ConfirmState.Confirmed)?.label

                    val canCopy: Boolean
                        get() = (this as? Loaded)?.isCopyable ?: false

                    /**
                     * Only ConfirmRequired exposes a button and only Confirmed exposes a label, so
                     * Idle yields neither. A Confirmed label may itself be null.
                     */
                    sealed interface ConfirmState {
                        data class ConfirmRequired(
                            val button: ButtonEntity
                        ) : ConfirmState

                        data class Confirmed(
                            val label: String?
                        ) : ConfirmState

                        data object Idle : ConfirmState
                    }

                    data class Loaded(
                        val text: String?,
                        val isCopyable: Boolean,
                        val confirmState: ConfirmState
                    ) : AccountInfoValue

                    data object Loading : AccountInfoValue
                }
            }
        }
    }

    // --- 2. EVENTS ---
    sealed class Event {
        /**
         * Carries a BehaviorConfig, the same type an ActionItem holds as its action.
         */
        data class ActionItemClicked(val action: BehaviorConfig) : Event()

        /**
         * These three events carry only a String id, the same type as AccountInfoItem.id, rather
         * than the item itself.
         */
        data class AccountInfoClicked(val id: String) : Event()
        data class CopyClicked(val id: String) : Event()
        data class ConfirmClicked(val id: String) : Event()

        data object RetryButtonClicked : Event()
    }
}
