package app.platform

/** Calls [onDefault] for [Sentinel.Absent]. */
fun Sentinel.dispatchMode(
    onDefault: () -> Any?,
    @Suppress("UNUSED_PARAMETER") onReactive: (Any?) -> Any?,
): Any? = when (this) {
    // This when needs no else, so onReactive is never invoked here.
    Sentinel.Absent -> onDefault()
}
