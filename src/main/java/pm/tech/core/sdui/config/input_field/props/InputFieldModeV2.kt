/*
 * Lists the input modes a field can request, each with a lowercase wire name from @SerialName.
 */
package pm.tech.core.sdui.config.input_field.props

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = InputFieldModeV2.InputFieldModeSerializer::class)
@Keep
enum class InputFieldModeV2 {
    @SerialName("text")
    TEXT,
    @SerialName("date")
    DATE,
    @SerialName("email")
    EMAIL,
    @SerialName("number")
    NUMBER,
    @SerialName("password")
    PASSWORD,
    @SerialName("tel")
    TEL,
    @SerialName("decimal")
    DECIMAL;

    /**
     * A mode this build does not know decodes as TEXT.
     */
    object InputFieldModeSerializer : serialization.NamedEnumSerializer<InputFieldModeV2>(entries.toTypedArray(), TEXT)
}
