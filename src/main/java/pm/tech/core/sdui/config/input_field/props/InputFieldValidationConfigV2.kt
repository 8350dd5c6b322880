package pm.tech.core.sdui.config.input_field.props

import kotlinx.serialization.Serializable

/**
 * The input is valid when it matches regex; otherwise errorText is shown under the field.
 */
@Serializable
data class InputFieldValidationConfigV2(
    val regex: String,
    val errorText: String? = null,
)
