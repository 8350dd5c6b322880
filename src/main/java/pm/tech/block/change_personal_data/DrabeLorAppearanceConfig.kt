/*
 * Describes a personal data form as serializable config. The form is read as the "drabeLor"
 * appearance and split into titled sections. Each section lists fields of three kinds, chosen by
 * the "input", "picker" and "date" type tags, and all three share an id, a required flag and a
 * field config. Picker fields also carry their starting key and where their choices come from.
 * Date fields carry the rule a picked date must meet. The top class also names the error side
 * effect, the confirm button and an optional text shown when processing fails.
 */
package pm.tech.block.change_personal_data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.block.change_personal_data.entity.PersonalDataFieldId
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.block.FieldConfig
import pm.tech.core.sdui.config.block.SideEffectActionable
import pm.tech.core.sdui.config.block.TextWithClickableSectionsConfig

/**
 * The form that edits personal data: sections of text, picker and date fields, a confirm button
 * and an optional message under the form with clickable parts.
 */
@Serializable
@SerialName("drabeLor")
data class DrabeLorAppearanceConfig(
    override val id: String,
    val sections: List<Section>,
    val bottomMessage: TextWithClickableSectionsConfig? = null,
    val errorState: SideEffectActionable,
    val confirmButton: ButtonConfig,
    val processingErrorMessage: String? = null,
) : AppearanceConfig() {

    /**
     * A titled group of fields, each field decoded into its own subclass by its type tag.
     */
    @Serializable
    data class Section(
        val title: String,
        val fields: List<SectionField>,
    ) {

        /**
         * Sealed, so a field in the JSON becomes InputField, PickerField or DateField according to
         * its "input", "picker" or "date" tag.
         */
        @Serializable
        sealed class SectionField {
            /**
             * Declared on the base type so code can read the id, required flag and config of any
             * field without checking its kind.
             */
            abstract val id: PersonalDataFieldId
            /**
             * Each subclass defaults this to false, so a field is optional unless the config sets
             * it.
             */
            abstract val isRequired: Boolean
            abstract val fieldConfig: FieldConfig

            /**
             * A field the user types into; it has nothing beyond the shared id, required flag and
             * config.
             */
            @Serializable
            @SerialName("input")
            data class InputField(
                override val id: PersonalDataFieldId,
                override val isRequired: Boolean = false,
                override val fieldConfig: FieldConfig,
            ) : SectionField()

            /**
             * A field whose value is picked from a list: the config's own items or the countries.
             * pickActionConfig opens the picker.
             */
            @Serializable
            @SerialName("picker")
            data class PickerField(
                override val id: PersonalDataFieldId,
                override val isRequired: Boolean = false,
                override val fieldConfig: FieldConfig,
                val predefinedData: PredefinedData,
                val pickActionConfig: BehaviorConfig,
            ) : SectionField() {

                /**
                 * key is the value picked before the user picks one, if any.
                 */
                @Serializable
                data class PredefinedData(
                    val key: String? = null,
                    val source: PredefinedDataValuesSource,
                ) {

                    /**
                     * Where a picker's choices come from, chosen by the "config" or "country" tag.
                     */
                    @Serializable
                    sealed class PredefinedDataValuesSource {

                        /**
                         * The choices are listed in the config itself.
                         */
                        @Serializable
                        @SerialName("config")
                        data class ConfigSource(
                            val items: List<Item>,
                        ) : PredefinedDataValuesSource()

                        /**
                         * Carries no data, so only its tag is written; the country choices are not
                         * part of this config.
                         */
                        @Serializable
                        @SerialName("country")
                        data object CountrySource : PredefinedDataValuesSource()
                    }

                    /**
                     * One choice of a config-listed picker, given as a key together with its
                     * description.
                     */
                    @Serializable
                    data class Item(
                        val key: String,
                        val description: String,
                    )
                }
            }

            /**
             * A field holding a date that must pass dateValidationConfig.
             */
            @Serializable
            @SerialName("date")
            data class DateField(
                override val id: PersonalDataFieldId,
                override val isRequired: Boolean = false,
                override val fieldConfig: FieldConfig,
                val dateValidationConfig: DateValidationConfig,
            ) : SectionField() {

                /**
                 * InRange: the date lies between maxYears and minYears years ago.
                 */
                @Serializable
                sealed class DateValidationConfig {

                    /**
                     * Example: minYears 18 and maxYears 100 accept a date that lies at least 18
                     * and at most 100 years before today.
                     */
                    @Serializable
                    @SerialName("inRange")
                    data class InRange(
                        val minYears: Int,
                        val maxYears: Int,
                    ) : DateValidationConfig()
                }
            }
        }
    }
}
