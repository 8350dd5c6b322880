/*
 * Sealed serializable root for input field configs; each subtype is decoded polymorphically.
 */
package pm.tech.core.sdui.config.input_field

import kotlinx.serialization.Serializable

@Serializable
sealed interface InputFieldConfigV2
