package sdui.config

/**
 * Reported when the config names a behaviour type this build does not know; the behaviour is
 * decoded as UnknownBehavior.
 */
class UnknownBehaviorException(
    val behaviorType: String?,
) : IllegalArgumentException("Unknown behavior type: $behaviorType")
