/*
 * Carries the arguments for launching one game: a product type and a game id, which are required,
 * plus an optional launch mode and image URL. They can be read from a Bundle or flattened into a
 * string map. Every map builder in the companion delegates to buildQueryMap, so all callers
 * produce the same four keys that fromBundle reads back.
 */
package app.games.nav

import android.os.Bundle

class GameLaunchArg(
    val productType: String,
    val gameId: String,
    val launchMode: String?,
    val imageUrl: String?,
) {
    companion object {
        /**
         * Uses !! on product_type and game_id, so a bundle that lacks either key throws
         * NullPointerException here, while launch_mode and image_url simply stay null.
         */
        fun fromBundle(bundle: Bundle): GameLaunchArg = GameLaunchArg(
            productType = bundle.getString("product_type")!!,
            gameId = bundle.getString("game_id")!!,
            launchMode = bundle.getString("launch_mode"),
            imageUrl = bundle.getString("image_url"),
        )

        /**
         * Nulls are kept as values, so the map always has all four keys; for example ("slots",
         * "42", null, null) gives product_type=slots, game_id=42, launch_mode=null,
         * image_url=null.
         */
        fun buildQueryMap(
            productType: String,
            gameId: String,
            launchMode: String?,
            imageUrl: String?,
        ): Map<String, String?> = mapOf(
            "product_type" to productType,
            "game_id" to gameId,
            "launch_mode" to launchMode,
            "image_url" to imageUrl,
        )

        /** The same map, named as the swimlanes' game launcher calls it. */
        fun buildArguments(
            gameType: String,
            gameIdOnServer: String,
            realLaunchType: String?,
            imageUrl: String?,
        ): Map<String, String?> = buildQueryMap(gameType, gameIdOnServer, realLaunchType, imageUrl)

        /** The same map, named as the games blocks call it. */
        fun toQueryMap(
            productType: String,
            productId: String,
            launchType: String?,
            preloadedImageUrl: String?,
        ): Map<String, String?> = buildQueryMap(productType, productId, launchType, preloadedImageUrl)

        /** The same map, named as the preview sheet calls it. */
        fun create(
            productType: String,
            gameId: String,
            launchMode: String?,
            imageUrl: String?,
        ): Map<String, String?> = buildQueryMap(productType, gameId, launchMode, imageUrl)
    }

    /**
     * Flattens this instance with the same keys that fromBundle reads.
     */
    fun toQueryMap(): Map<String, String?> = buildQueryMap(productType, gameId, launchMode, imageUrl)
}
