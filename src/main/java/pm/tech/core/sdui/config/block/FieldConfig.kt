package pm.tech.core.sdui.config.block

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An input field of a form block: its label, the texts under it for each state, how it is
 * validated and what keyboard it takes. Masked fields also carry an input mask.
 */
@Serializable
sealed class FieldConfig {
    abstract val label: String
    abstract val statesLocalization: StatesLocalization
    abstract val validation: ValidationConfig

    /** The same as [validation], under the name the personal data validators read. */
    val validationConfig: ValidationConfig get() = validation
    abstract val inputType: InputType

    @Serializable
    @SerialName("default")
    data class Default(
        override val label: String,
        override val statesLocalization: StatesLocalization = StatesLocalization(),
        override val validation: ValidationConfig,
        override val inputType: InputType = InputType.Text,
    ) : FieldConfig()

    @Serializable
    @SerialName("masked")
    data class Masked(
        override val label: String,
        override val statesLocalization: StatesLocalization = StatesLocalization(),
        override val validation: ValidationConfig,
        override val inputType: InputType = InputType.Phone,
        val maskConfig: MaskConfig,
        /** The country code that goes in front of the typed number; by default the mask's prefix. */
        val countryCodeField: CountryCodeField = CountryCodeField(maskConfig.prefix?.trim().orEmpty()),
    ) : FieldConfig()

    /** A fixed country code, e.g. "+255". */
    @Serializable
    data class CountryCodeField(
        val value: String = "",
    )

    /**
     * Texts under the field while it is empty, invalid and valid.
     */
    @Serializable
    data class StatesLocalization(
        val emptyText: String? = null,
        val errorText: String? = null,
        val successText: String? = null,
    )

    /**
     * The mask, e.g. "+7 (XXX) XXX-XX-XX": placeholder characters take the input, the rest is
     * shown as is. prefix is fixed text in front of the input.
     */
    @Serializable
    data class MaskConfig(
        val mask: String,
        val placeholder: String = "X",
        val decoration: Char? = null,
        val modifyMask: Boolean = false,
        val prefix: String? = null,
        val showMask: Boolean = true,
    )

    @Serializable
    enum class InputType {
        @SerialName("text")
        Text,

        @SerialName("ascii")
        Ascii,

        @SerialName("number")
        Number,

        @SerialName("decimal")
        Decimal,

        @SerialName("phone")
        Phone,

        @SerialName("email")
        Email,

        @SerialName("password")
        Password,

        @SerialName("numberPassword")
        NumberPassword,
    }
}
