/*
 * Describes a personal-data form screen as a sealed state type (Loading, Loaded, Error) and a
 * sealed set of user events. It also declares reset() as the one method of its own. Loaded splits
 * the form into titled sections whose fields are picker, text or date inputs, each keyed by
 * PersonalDataFieldId. Events name their target field by that same id, which ties each user action
 * to the field that raised it.
 */
package pm.tech.block.change_personal_data

import kotlinx.collections.immutable.ImmutableList as ItemList
import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.input.field.InputField
import app.text.TextDescription
import bounty.button.ButtonEntity
import pm.tech.block.change_personal_data.entity.PersonalDataFieldId

/**
 * The contract both consumes DrabeLorEvent directly and builds sinks for the same event
 * type.
 */
interface DrabeLorContract : EventSink<DrabeLorContract.DrabeLorState>, EventSinkFactory<DrabeLorContract.DrabeLorEvent>{

    sealed interface DrabeLorState {
        data object Loading : DrabeLorState

        data class Loaded(
            val wasAtLeastOneSubmit: Boolean,
            val sections: ItemList<ViewSection>,
            val bottomMessage: TextDescription?,
            val submitButtonEntity: ButtonEntity,
        ) : DrabeLorState {

            data class ViewSection(
                val title: String,
                val fields: ItemList<SectionField>,
            ) {

                sealed interface SectionField {
                    /**
                     * Every field kind exposes the id, so an event can find its field without
                     * knowing which kind it is; nothing in these types stops two fields from
                     * sharing an id.
                     */
                    val id: PersonalDataFieldId

                    data class PickerField(
                        override val id: PersonalDataFieldId,
                        val description: InputField,
                    ) : SectionField

                    data class TextField(
                        override val id: PersonalDataFieldId,
                        val description: InputField,
                    ) : SectionField

                    data class DateField(
                        override val id: PersonalDataFieldId,
                        val description: InputField,
                        val dateValidation: DateValidation,
                    ) : SectionField {

                        sealed interface DateValidation {
                            /**
                             * initialSelectedDateMillis may be null, but both bounds are required;
                             * nothing here checks that min is at most max or that the initial
                             * value lies between them.
                             */
                            data class InRange(
                                val initialSelectedDateMillis: Long?,
                                val minSelectableDateMillis: Long,
                                val maxSelectableDateMillis: Long,
                            ) : DateValidation
                        }
                    }
                }
            }
        }

        data class Error(
            val title: String,
            val message: String,
            val errorButton: ButtonEntity,
        ) : DrabeLorState
    }

    sealed interface DrabeLorEvent {

        data class OnTextFieldChanged(
            val fieldId: PersonalDataFieldId,
            val value: String,
        ) : DrabeLorEvent

        data object OnSubmitClick : DrabeLorEvent

        data class OnPickerFieldClick(
            val fieldId: PersonalDataFieldId,
        ) : DrabeLorEvent

        data object OnReloadClick : DrabeLorEvent

        data class OnDateFieldChanged(
            val fieldId: PersonalDataFieldId,
            val timeMs: Long,
        ) : DrabeLorEvent

        data object OnClearFocusRequested : DrabeLorEvent

        /**
         * index is a plain Int with no bounds check in this type.
         */
        data class OnBottomMessageClickableSectionClicked(
            val index: Int,
        ) : DrabeLorEvent
    }

    fun reset()
}
