package pm.tech.core.utils.update.managers.config_update_manager.storage

import kotlinx.serialization.Serializable

/**
 * The parameters of the last config request that succeeded, so an eTag is reused only for the same
 * request.
 */
interface LastConfigRequestStorage {
    val configRequestParams: ConfigRequestParams?

    fun save(params: ConfigRequestParams)

    @Serializable
    data class ConfigRequestParams(
        val configNames: Set<String>,
        val appVersion: Int,
        val appType: String,
    )
}
