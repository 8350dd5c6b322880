package configupdate

import app.locale.Language
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * Loads the config again in the given language; the stored config then names that language.
 */
class ConfigUpdateManager(private val configUpdater: ConfigUpdater) {

    suspend fun update(language: Language): MwResult<Unit, NetworkError<Unit>> = configUpdater.refresh(language.value)
}
