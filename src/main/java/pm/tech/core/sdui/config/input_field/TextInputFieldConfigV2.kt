/*
 * Describes a text input field read from server-driven config, bundling an optional label, a list
 * of masks, validation rules and an input mode.
 */
package pm.tech.core.sdui.config.input_field

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.input_field.props.InputFieldMaskConfigV2
import pm.tech.core.sdui.config.input_field.props.InputFieldModeV2
import pm.tech.core.sdui.config.input_field.props.InputFieldValidationConfigV2

/**
 * The serial name textInputField picks this class when decoding an InputFieldConfigV2, and
 * inputMode falls back to TEXT when the key is absent.
 */
@Serializable
@SerialName("textInputField")
data class TextInputFieldConfigV2(
    val label: String? = null,
    val mask: List<InputFieldMaskConfigV2>? = null,
    val validation: InputFieldValidationConfigV2? = null,
    val inputMode: InputFieldModeV2 = InputFieldModeV2.TEXT,
) : InputFieldConfigV2
