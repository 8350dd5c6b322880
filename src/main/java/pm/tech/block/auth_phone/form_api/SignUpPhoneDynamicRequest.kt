/*
 * Builds the JSON body for dynamic phone sign-up. The fixed form fields, an optional bonus entry
 * and an optional marketingMeta object are merged with the caller's dynamic fields into one
 * JsonObject.
 */
package pm.tech.block.auth_phone.form_api

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

data class SignUpPhoneDynamicRequest(
    val defaultCurrency: String,
    val formName: String,
    val isPlayerAgree: Boolean,
    val selectedLanguage: String,
    val dynamicParams: Map<String, String>,
    val bonus: AuthApi.Bonus? = null,
    val entranceUrl: String? = null,
) {
    private fun bonusPair(): Pair<String, JsonElement>? {
        // A bonus with an nnId becomes an "nnBonus" key and a promo bonus becomes a "promocode"
        // key. Without a bonus, no key is added.
        return when (bonus) {
            is AuthApi.Bonus.NnBonus -> "nnBonus" to JsonPrimitive(bonus.nnId)

            is AuthApi.Bonus.PromoBonus -> "promocode" to JsonPrimitive(bonus.promoCode)

            null -> null
        }
    }

    private fun marketingMetaPair(): Pair<String, JsonObject>? {
        val params = listOfNotNull(
            entranceUrl?.let { "entrance_url" to JsonPrimitive(it) }
        ).toMap()

        // With no entrance URL the map is empty, so marketingMeta is left out entirely rather than
        // sent as {}.
        if (params.isEmpty()) {
            return null
        }

        return "marketingMeta" to JsonObject(params)
    }

    fun toJsonObject(): JsonObject {
        // listOfNotNull drops the bonus and marketingMeta pairs when they are null, before the map
        // is built.
        val params = listOfNotNull(
            "defaultCurrency" to JsonPrimitive(defaultCurrency),
            "formName" to JsonPrimitive(formName),
            "isPlayerAgree" to JsonPrimitive(isPlayerAgree),
            "selectedLanguage" to JsonPrimitive(selectedLanguage),
            bonusPair(),
            marketingMetaPair()
        ).toMap()

        // Blank values, including whitespace-only ones, are dropped. For example, {"email": " ",
        // "name": "Ann"} keeps only name.
        val dynamicParams = dynamicParams
            .filterValues { it.isNotBlank() }
            .map { (key, value) -> key to JsonPrimitive(value) }
            .toMap()

        // If a key appears in both maps, the dynamic value wins because the right side of +
        // overrides. For example, a dynamic "formName" replaces the fixed one.
        return JsonObject(params + dynamicParams)
    }

}
