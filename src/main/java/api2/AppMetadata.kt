package api2

/**
 * Facts about the installed app build.
 */
interface AppMetadata {
    /**
     * The installed build's version code.
     */
    val versionCode: Int
}
