/*
 * Declares Retrofit suspend calls that add a casino game to favorites or remove one, each
 * returning MwResult with a NetworkError on failure.
 */
package pm.tech.block.subs.games_basic.favorites.data

import kotlinx.serialization.Serializable
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

internal interface ChangeFavouritesApi {

	/**
	 * Serialized as the POST JSON body, carrying the game id and its product type.
	 */
	@Serializable
	data class AddFavoriteRequest(val id: String, val productType: String)

	@POST("api/v1/casino/favorites")
	suspend fun addFavorite(
		@Body addFavoriteRequest: AddFavoriteRequest
	): MwResult<Unit, NetworkError<Unit>>

	@DELETE("/api/v1/casino/favorites/{productType}/{gameId}")
	suspend fun deleteFavorite(
		@Path("productType") productType: String,
		@Path("gameId") gameId: String
	): MwResult<Unit, NetworkError<Unit>>
}
