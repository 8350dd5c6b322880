/*
 * Serializable sign-up request body; promocode and nnBonus default to null, so
 * kotlinx.serialization leaves them out of the output unless encodeDefaults is on.
 */
package pm.tech.block.auth_phone.form_api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SignUpPhoneRequest(
    private val defaultCurrency: String,
    private val formName: String,
    private val isPlayerAgree: Boolean,
    private val marketingMeta: MarketingMeta?,
    private val password: String,
    private val phone: String,
    private val selectedLanguage: String,
    private val promocode: String? = null,
    private val nnBonus: String? = null,
) {
    /**
     * Its single optional field is written under the snake_case key entrance_url, not the property
     * name.
     */
    @Serializable
    class MarketingMeta(
        @SerialName("entrance_url")
        private val entranceUrl: String? = null,
    )
}
