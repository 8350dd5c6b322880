package pm.tech.core.sdui.config.input_field.props

import kotlinx.serialization.Serializable

/*
 * @param mask that is used with input field. Replaces symbols with placeholder.
 * @param prefix indicates the string which should not be removed or replaced in mask.
 * @param showMask flag whether to print placeholder symbols when mask is not accomplished
 * (it is impossible to enter more symbols)
 * @param placeholder is a symbol by which mask will be replaced
 */
@Serializable
data class InputFieldMaskConfigV2(
    val mask: String,
    val prefix: String? = null,
    val showMask: Boolean = true,
    val placeholder: String = "X",
)
