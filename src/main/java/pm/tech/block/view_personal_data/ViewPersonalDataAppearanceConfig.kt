package pm.tech.block.view_personal_data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig
import serialization.NamedEnumSerializer

/**
 * The personal data page: groups of rows, each either a value of the account's personal data (by
 * its id) or an action row. error is shown when the data cannot be loaded.
 */
@Serializable
@SerialName("viewPersonalData")
data class ViewPersonalDataAppearanceConfig(
    override val id: String,
    val items: List<List<Item>>,
    val error: Error,
) : AppearanceConfig() {

    /** The value rows of every group by their personal data id. */
    val itemsById: Map<String, Item.AccountInfo>
        get() = items.flatten().filterIsInstance<Item.AccountInfo>().associateBy { it.id }

    @Serializable
    sealed class Item {

        /**
         * A value of the personal data. Tapping it runs the action, or else copies the value when
         * copyInfo is set; confirmationInfo names the flag that tells whether it is confirmed.
         */
        @Serializable
        @SerialName("accountInfo")
        data class AccountInfo(
            val id: String,
            val title: String,
            val valueSourceType: ValueSourceType? = null,
            val copyInfo: CopyInfo? = null,
            val confirmationInfo: ConfirmationInfo? = null,
            val action: BehaviorConfig? = null,
        ) : Item() {

            /**
             * How a stored value is shown: a country's ISO3 code shows as the country's name.
             */
            @Serializable(with = ValueSourceType.ValueSourceTypeSerializer::class)
            enum class ValueSourceType {
                COUNTRY_ISO3_CODE,
                UNKNOWN;

                object ValueSourceTypeSerializer :
                    NamedEnumSerializer<ValueSourceType>(entries.toTypedArray(), UNKNOWN)
            }

            @Serializable
            data class CopyInfo(
                val toast: String,
            )

            @Serializable
            data class ConfirmationInfo(
                val id: String,
                val buttonConfig: ButtonConfig? = null,
                val verifiedLabel: String,
            )
        }

        @Serializable
        @SerialName("action")
        data class ActionItem(
            val title: String,
            val leadingIcon: ImageConfig,
            val action: BehaviorConfig,
            val testTag: String? = null,
        ) : Item()
    }

    @Serializable
    data class Error(
        val title: String,
        val message: String,
        val button: ButtonConfig,
    )
}
