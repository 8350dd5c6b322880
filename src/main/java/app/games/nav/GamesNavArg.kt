/*
 * Builds the game-list filters for a Games screen by layering comma-separated Bundle arguments
 * over a block's default JSON query. create parses each list argument into strings, and toQueryMap
 * merges them as JSON over defaultQueryMap. The getters read their values back out of that merged
 * map, so a value missing from the bundle falls back to the default query. buildQueryMap goes the
 * other way, producing plain string query parameters for one provider.
 */
package app.games.nav

import android.os.Bundle
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

/**
 * Holds Games navigation arguments.
 *
 * The default query map is merged under any explicit navigation parameters.
 */
data class GamesNavArg(
    val model: String?,
    private val gameTypes: List<String>?,
    private val productTypes: List<String>?,
    val providers: List<String>?,
    private val categories: List<String>?,
    val defaultQueryMap: Map<String, JsonElement>,
) {

    /**
     * from and create are the same constructor path; from only names the second argument as a
     * block filter.
     */
    companion object {
        /** The arguments of [bundle] over a block's [filter], its default query. */
        fun from(bundle: Bundle?, filter: Map<String, JsonElement>) = create(bundle, filter)

        /**
         * A null bundle, or a missing key, leaves that field null, so toQueryMap drops it and the
         * default query's entry stays in place.
         */
        fun create(bundle: Bundle?, defaultQueryMap: Map<String, JsonElement>) = GamesNavArg(
            model = bundle?.getString("model"),
            gameTypes = bundle?.getString("game_types")
                ?.let { it.splitCommaList() },
            productTypes = bundle?.getString("product_types")
                ?.let { it.splitCommaList() },
            providers = bundle?.getString("providers")
                ?.let { it.splitCommaList() },
            categories = bundle?.getString("categories")
                ?.let { it.splitCommaList() },
            defaultQueryMap = defaultQueryMap,
        )

        /**
         * Parts are not trimmed, so "a, b,,  " becomes ["a", " b"]. An empty string yields an
         * empty list rather than null, so that key is still sent as an override.
         */
        private fun String?.splitCommaList(): List<String> =
            this?.split(",").orEmpty().filter { it.isNotBlank() }

        private fun List<String>.joinWithComma(): String = joinToString(",")

        /**
         * providers always holds just providerId, and the other two keys are added only when their
         * lists are non-empty; for example ("p1", ["live"], null) gives providers=p1,
         * product_types=live.
         */
        fun buildQueryMap(
            providerId: String,
            productTypes: List<String>?,
            gameTypes: List<String>?,
        ): MutableMap<String, String> {
            val queryMap = mutableMapOf(
                "providers" to listOf(providerId).joinWithComma()
            )
            if (!productTypes.isNullOrEmpty()) {
                queryMap["product_types"] =
                    productTypes.joinWithComma()
            }
            if (!gameTypes.isNullOrEmpty()) {
                queryMap["game_types"] = gameTypes.joinWithComma()
            }
            return queryMap
        }

        /** The same map, named as the preview sheet calls it. */
        fun forProvider(
            providerId: String,
            productTypes: List<String>?,
            gameTypes: List<String>?,
        ): Map<String, String> = buildQueryMap(providerId, productTypes, gameTypes)
    }

    /**
     * Returns all filters merged: explicit nav params take priority
     * over the default query map; absent params are left out.
     */
    fun toQueryMap(): Map<String, JsonElement> = defaultQueryMap + mapOf(
        "model" to model.toJsonPrimitive(),
        "game_types" to gameTypes.toJsonArray(),
        "product_types" to productTypes.toJsonArray(),
        "providers" to providers.toJsonArray(),
        "categories" to categories.toJsonArray(),
    ).filterValues { it != null }.mapValues { it.value!! }

    /**
     * Reads the merged map rather than the field, so the default query's game_types is used when
     * the bundle gave none. A non-array value there makes jsonArray throw
     * IllegalArgumentException.
     */
    fun getGameTypes(): List<String> = toQueryMap()["game_types"]
        ?.let { it.jsonArray }
        ?.map { it.jsonPrimitive.content }
        .orEmpty()

    /**
     * Resolves like getGameTypes, falling back to the default query's product_types.
     */
    fun getProductTypes(): List<String> = toQueryMap()["product_types"]
        ?.let { it.jsonArray }
        ?.map { it.jsonPrimitive.content }
        .orEmpty()

    /**
     * Resolves like getGameTypes, falling back to the default query's categories.
     */
    fun getCategories(): List<String> = toQueryMap()["categories"]
        ?.let { it.jsonArray }
        ?.map { it.jsonPrimitive.content }
        .orEmpty()
}
