package configupdate

/**
 * Downloads by refreshing the config. A failed refresh keeps the config the app already has, so
 * the launch goes on with it.
 */
class RefreshingConfigDownloadManager(
    private val configUpdater: ConfigUpdater,
) : ConfigDownloadManager {
    override suspend fun download() {
        configUpdater.refresh()
    }
}
