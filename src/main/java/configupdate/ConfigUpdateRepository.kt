/*
 * Refreshes the server-driven UI config: it updates the stored user country, downloads a config
 * for a set of locales, checks it against the cached one and then calls the applier. The cached
 * config's meta decides both which locales are requested and the lowest priority a new config may
 * have. Holders backed by SharedPreferences keep the eTag, the last request parameters and a
 * language flag between runs, so later requests depend on earlier successful refreshes. A network,
 * HTTP or validation failure returns an ErrorResult before the config is saved or applied.
 */
package configupdate

import android.content.SharedPreferences
import api2.ConfigRepository
import api2.UpdateDependency
import app.locale.OzElement
import app.locale.PlatformLanguageProvider
import app.platform.Settings2
import applier.ConfigApplier
import config.ConfigCache
import data.holders.BooleanFlagHolder
import data.holders.StringValueHolder
import data.holders.TokenHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import pm.tech.core.sdui.config.MetaConfig
import pm.tech.core.utils.update.managers.config_update_manager.storage.LastConfigRequestStorage
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import pm.tech.network.handleResult
import sdui.config.SduiConfigParser
import kotlinx.serialization.json.Json

class ConfigUpdateRepository internal constructor(
    private val appConfig: Settings2,
    private val updateDependency: UpdateDependency,
    private val configDownloader: ConfigRepository,
    private val userCountryStorage: TokenHolder,
    private val platformLanguageProvider: PlatformLanguageProvider,
    private val configCache: ConfigCache,
    private val parser: SduiConfigParser,
    private val languageStateStorage: BooleanFlagHolder,
    private val eTagStorage: StringValueHolder,
    private val lastConfigRequestStorage: LastConfigRequestStorage,
    private val configApplier: ConfigApplier,
) : ConfigUpdater {
    /**
     * Public constructor that builds the eTag, language-flag and last-request storages over one
     * SharedPreferences instance; the internal primary constructor takes the holders directly.
     */
    constructor(
        appConfig: Settings2,
        updateDependency: UpdateDependency,
        configDownloader: ConfigRepository,
        userCountryStorage: TokenHolder,
        platformLanguageProvider: PlatformLanguageProvider,
        configCache: ConfigCache,
        parser: SduiConfigParser,
        sharedPreferences: SharedPreferences,
        json: Json,
        configApplier: ConfigApplier,
    ) : this(
        appConfig = appConfig,
        updateDependency = updateDependency,
        configDownloader = configDownloader,
        userCountryStorage = userCountryStorage,
        platformLanguageProvider = platformLanguageProvider,
        configCache = configCache,
        parser = parser,
        languageStateStorage = LanguageStateStorage(sharedPreferences),
        eTagStorage = ETagStorage(sharedPreferences),
        lastConfigRequestStorage = LastConfigRequestStorageImpl(sharedPreferences, json),
        configApplier = configApplier,
    )

    override suspend fun refresh(): MwResult<Unit, NetworkError<Unit>> {
        return refreshConfig()
    }
    override suspend fun refresh(configName: String): MwResult<Unit, NetworkError<Unit>> {
        return refreshConfig(configName)
    }

    private suspend fun refreshConfig(configName: String? = null): MwResult<Unit, NetworkError<Unit>> {
        // Meta of the currently cached config, or null when nothing is cached or parsing yields
        // null; it feeds language choice and the priority floor.
        val meta = configCache.get()?.let(parser::parseMetaConfig)

        val localesUpdating = coroutineScope {
            launch { updateLocales() }
        }

        // A fetch error is passed on unchanged; on success the JsonElement body is turned back
        // into a string so it can be parsed and stored as text.
        val jsonFromTheApi = when (val result = fetchRemoteConfig(configName, meta)) {
            is MwResult.ErrorResult -> return MwResult.ErrorResult(result.result)
            is MwResult.SuccessResult -> result.result.toString()
        }

        // Returning here means a rejected config is never saved nor applied.
        when (val item = validateConfig(jsonFromTheApi, meta)) {
            is MwResult.ErrorResult -> return MwResult.ErrorResult(item.result)
            is MwResult.SuccessResult -> Unit
        }

        // Runs only after validateConfig has written the new JSON to configCache.
        configApplier.applyConfig()
        localesUpdating.join()
        return MwResult.SuccessResult(Unit)
    }

    /**
     * Loads settings on the IO dispatcher and stores the returned country only on success;
     * handleResult receives the result in both cases.
     */
    private suspend fun updateLocales() {
        withContext(Dispatchers.IO) {
            val result = appConfig.changesMode()
            if (result is MwResult.SuccessResult) {
                userCountryStorage.setToken(result.result.country)
            }
            handleResult(result)
        }
    }

    private suspend fun fetchRemoteConfig(
        configName: String?,
        metaConfig: MetaConfig?,
    ): MwResult<JsonElement, NetworkError<Unit>> = withContext(Dispatchers.IO) {
        // Built before the call so it can be compared with the last saved parameters and saved
        // again once the request succeeds.
        val configRequestParams = LastConfigRequestStorage.ConfigRequestParams(
            configNames = resolveLanguages(configName, metaConfig),
            appVersion = updateDependency.appVersion(),
            appType = appConfig.environment.value,
        )

        // A stored eTag is dropped when the request parameters differ from the last saved ones
        lastConfigRequestStorage.configRequestParams
            ?.takeIf { configRequestParams != it }
            ?.run {
                // Runs only when saved parameters exist and differ; with nothing saved yet, any
                // stored tag is kept and sent.
                eTagStorage.value = null
            }

        // Any exception thrown by the call becomes an UnexpectedError result instead of leaving
        // this method.
        val response = try {
            configDownloader.getConfig(
                locale = configRequestParams.configNames,
                appVersion = configRequestParams.appVersion,
                platform = "android",
                appType = configRequestParams.appType,
                eTag = eTagStorage.value,
            )
        } catch (e: Exception) {
            return@withContext MwResult.ErrorResult(NetworkError.UnexpectedError(e))
        }

        val body = response.body()
        // Retrofit counts only 2xx codes as successful, so any other code, including 304 for a
        // matching eTag, gives HttpError with that code and leaves the stored tag and parameters
        // unchanged.
        if (response.isSuccessful && body != null) {
            // A missing eTag header stores null, so the next request is sent without a tag.
            eTagStorage.value = response.headers().get("eTag")
            lastConfigRequestStorage.save(configRequestParams)
            MwResult.SuccessResult(body)
        } else {
            MwResult.ErrorResult(NetworkError.HttpError(Unit, response.code()))
        }
    }

    /**
     * An explicit configName always wins and is requested alone; e.g. refresh("de") asks for just
     * {"de"}.
     */
    private fun resolveLanguages(
        configName: String?,
        config: MetaConfig?,
    ): Set<String> = when (configName) {
        null -> {
            val defaultLanguage = config?.language

            // The cached meta's single language is used only once the flag has been set by a
            // successful validation; e.g. with the flag unset and two platform languages, both of
            // their values are requested.
            if (languageStateStorage.isEnabled && defaultLanguage != null) {
                setOf(defaultLanguage)
            } else {
                platformLanguageProvider.languages().map(OzElement::getValue).toSet()
            }
        }
        else -> setOf(configName)
    }

    private suspend fun validateConfig(
        json: String,
        metaConfig: MetaConfig?,
    ): MwResult<Unit, NetworkError<Unit>> = withContext(Dispatchers.IO) {
        val config = parser.parseAppSduiConfig(json)
        // Without cached meta the floor is 0; e.g. with a cached priority of 5, a new config of
        // priority 3 is rejected and one of 5 is accepted.
        val priority = metaConfig?.priority ?: 0

        return@withContext if (config != null && config.config.priority >= priority) {
            configCache.saveConfig(json)
            // Sets the language flag to true, so later unnamed refreshes request only the cached
            // meta's language.
            languageStateStorage.reset()
            MwResult.SuccessResult(Unit)
        } else {
            MwResult.ErrorResult(NetworkError.UnexpectedError(IllegalStateException("Config is invalid")))
        }
    }
}
