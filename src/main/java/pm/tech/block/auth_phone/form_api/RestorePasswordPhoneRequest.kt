/*
 * Serializable request body with phone, form name and selected language, all required strings.
 */
package pm.tech.block.auth_phone.form_api

import kotlinx.serialization.Serializable

@Serializable
data class RestorePasswordPhoneRequest(
    private val phone: String,
    private val formName: String,
    private val selectedLanguage: String,
)
