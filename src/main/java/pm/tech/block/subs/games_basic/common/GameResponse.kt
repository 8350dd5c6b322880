/*
 * Describes one game decoded from JSON, where the JSON key "provider" fills providerId.
 */
package pm.tech.block.subs.games_basic.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields without defaults must appear in the JSON; absent image URLs become null and an absent
 * demo flag becomes false.
 */
@Serializable
data class GameResponse(
	val id: String,
	@SerialName("provider")
	val providerId: String,
	val providerTranslationKey: String,
	val translationKey: String,
	val imageUrl: String? = null,
	val alternativeImageUrl: String? = null,
	val productType: String,
	val launchType: String,
	val demoModeAvailable: Boolean = false
)
