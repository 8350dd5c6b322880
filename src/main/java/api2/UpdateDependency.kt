package api2

/**
 * What the config and update requests need to know about the installed app.
 */
interface UpdateDependency {
    val version: ConfigVersion

    /**
     * The installed version code.
     */
    fun appVersion(): Int
}
