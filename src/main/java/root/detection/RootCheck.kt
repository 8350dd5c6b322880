package root.detection

/**
 * One way of telling whether the device is rooted.
 */
interface RootCheck {
    suspend fun isRooted(): Boolean
}
