package launch

/**
 * Tells LaunchActivity whether to skip the update flow and start the next activity at once.
 */
interface LaunchDependencies {
    fun shouldLaunchDirectly(): Boolean
}
