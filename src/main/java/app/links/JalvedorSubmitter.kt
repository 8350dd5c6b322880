package app.links

/**
 * The navigation behaviours that a chained link's mobBehaviorType may ask for: the link's screen
 * is then pushed, presented or put in place of the current one.
 */
internal object JalvedorSubmitter {
    val supportedBehaviorTypes = setOf("push", "present", "replace")
}
