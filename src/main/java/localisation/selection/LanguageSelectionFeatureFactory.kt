package localisation.selection

/**
 * Gives the picker the language selection feature kept under its scope id, and gives it up when
 * the picker goes.
 */
class LanguageSelectionFeatureFactory(private val entities: LanguageSelectionEntities) {

    fun create(scopeId: String): LanguageSelectionContract = entities.acquire(scopeId) as LanguageSelectionContract

    fun releaseFeature(scopeId: String) = entities.release(scopeId)
}
