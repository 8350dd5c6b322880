package app.platform

/** Calls [onDefault] for [Sentinel.Absent], [onReactive] with the strategy otherwise. */
inline fun <T> Sentinel.dispatchMode(
    onDefault: () -> T,
    onReactive: (Sentinel.Base) -> T,
): T = when (this) {
    is Sentinel.Absent -> onDefault()
    else -> onReactive(this as Sentinel.Base)
}
