package pm.tech.block.jalvedor.full.input_area

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.input.field.InputField
import kotlinx.collections.immutable.ImmutableList as ItemList
import bounty.progress.ProgressValue

interface JalvedorInputArea : EventSink<JalvedorInputArea.State>, EventSinkFactory<JalvedorInputArea.Action> {

    /**
     * JalvedorInputArea action for events with some parameters
     *
     * @property StakeInputValueChanged - triggered on stake input change
     * @property StakePresetSelected - triggers on clicking on preset's chip
     * @property ChangeSelectedFreebetClicked - clicks on a freebet text title
     * @property FreebetSwitcherClicked - click on freebet checkbox
     * @property StakeInputClearClicked - clicks on "Clear" inside stake input's text field
     */
    sealed class Action {
        /**
         * Carries the raw field text; no parsing or validation happens in this type.
         */
        data class StakeInputValueChanged(val input: String) : Action()
        /**
         * Double, the same type as PresetItem.id, so a selected chip passes its id value through
         * unchanged.
         */
        data class StakePresetSelected(val presetId: Double) : Action()
        data object ChangeSelectedFreebetClicked : Action()
        data object FreebetSwitcherClicked : Action()
        data object StakeInputClearClicked : Action()
        data object PariBoostInfoClicked : Action()
    }

    /**
     * Sealed, so a when over Loading, Hidden and Loaded is exhaustive without an else branch.
     */
    sealed interface State {

        /**
         * Description of input state
         *
         * @property Loading - loading, show loading components in screen, for example, shimmers
         * @property Hidden - jalvedor input area should be not visible, nothing to show
         * @property Loaded - input is loaded and ready, show its content
         */
        data object Loading : State
        data object Hidden : State
        data class Loaded(
            val stakeInputDescription: InputField,
            val stakePresets: ItemList<PresetItem>,
            val stakeInfo: StakeInfo,
            val stakeAlert: String?,
            val isViewsClickable: Boolean,
            val freebetState: FreebetState
        ) : State {

            /**
             * Preset description
             *
             * @property id - preset option's id
             * @property title - preset option's title shown on chip
             */
            data class PresetItem(
                val id: Double,
                val title: String
            )

            /**
             * State of possible winning/refund
             *
             * @property StakeInfoLoading - show shimmers
             * @property StakeInfoLoaded - show information inside jalvedor
             */
            sealed interface StakeInfo {
                /**
                 * Stake info loads on its own, so a Loaded input area can still show this loading
                 * state.
                 */
                data object StakeInfoLoading : StakeInfo
                data class StakeInfoLoaded(val items: ItemList<StakeInfoItem>) : StakeInfo {

                    /**
                     * Items inside winning/refund information
                     *
                     * @property CommonItem - common item to show inside jalvedor
                     */
                    sealed interface StakeInfoItem {
                        /**
                         * Common item with plain text information
                         *
                         * @property title - item's title
                         * @property value - item's value
                         * @property testTagId - UI test Tag Id to be used for clicking an item or not
                         * @property style - style to select in UI
                         */
                        data class CommonItem(
                            val title: String,
                            val value: String,
                            val testTagId: String?,
                            val style: ItemStyle
                        ) : StakeInfoItem {

                            enum class ItemStyle {
                                SINGLE_TOTAL, MULTI_TOTAL, TAX, RESULT
                            }
                        }

                        /**
                         * Disabled carries no data, Enabled only a title, and Active adds amount
                         * and progress with an optional hint.
                         */
                        sealed interface StakeInfoProgressItem : StakeInfoItem {

                            data object Disabled : StakeInfoProgressItem

                            data class Enabled(
                                val title: String
                            ) : StakeInfoProgressItem

                            data class Active(
                                val title: String,
                                val amount: String,
                                val progress: ProgressValue,
                                val hint: String?
                            ) : StakeInfoProgressItem
                        }
                    }
                }
            }

            /**
             * Not sealed, unlike its siblings, so a when over FreebetState needs an else branch
             * even though Disabled and TitledFreebetState are the nested cases.
             */
            interface FreebetState {
                data object Disabled : FreebetState

                /** Interface for every freebet state which has info about View state */
                sealed interface TitledFreebetState : FreebetState {
                    val title: String
                    val changesEnabled: Boolean
                    val isHighlighted: Boolean

                    data class TurnedOn(
                        override val title: String,
                        val freebet: FreebetContent,
                        override val changesEnabled: Boolean,
                    ) : TitledFreebetState {
                        /**
                         * Declared in the class body, so it is fixed at true for every TurnedOn,
                         * cannot be set through copy(), and is left out of equals, hashCode and
                         * toString.
                         */
                        override val isHighlighted: Boolean = true

                        sealed interface FreebetContent {
                            data class Loaded(
                                val title: String,
                                val info: List<Any>,
                                val changeFreebetEnabled: Boolean,
                                val isHighlighted: Boolean
                            ) : FreebetContent
                            /**
                             * The switch can already be on while its freebet content is still
                             * loading.
                             */
                            data object Loading : FreebetContent
                        }
                    }

                    data class TurnedOff(
                        override val title: String,
                        override val changesEnabled: Boolean
                    ) : TitledFreebetState {
                        /**
                         * Fixed at false for every TurnedOff; as a body property it is outside
                         * copy(), equals and hashCode.
                         */
                        override val isHighlighted: Boolean = false
                    }
                }
            }
        }
    }
}
