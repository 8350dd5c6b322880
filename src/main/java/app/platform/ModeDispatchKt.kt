package app.platform

/** Calls [onDefault] for [Sentinel.Absent], [onReactive] with the strategy otherwise. */
inline fun <T> Sentinel.dispatchMode(
    onDefault: () -> T,
    onReactive: (Sentinel.Base) -> T,
): T = when (this) {
    is Sentinel.Absent -> onDefault()
    else -> onReactive(this as Sentinel.Base)
}

/**
 * Calls [regular] for [Sentinel.Absent], [reactive] with the strategy otherwise: the form some blocks
 * name. The receiver is nullable so that calls that name no parameters keep to the form above.
 */
@JvmName("dispatchModeRegular")
inline fun <T> Sentinel?.dispatchMode(
    regular: () -> T,
    reactive: (Sentinel.Base) -> T,
): T = if (this == null || this === Sentinel.Absent.INSTANCE) regular() else reactive(this as Sentinel.Base)

/**
 * Calls [legacyDispatch] for [Sentinel.Absent] (or no strategy), [reactiveDispatch] otherwise. The
 * strategy is nullable so that calls that name no parameters keep to the form in DispatchMode.kt.
 */
inline fun <T> dispatchMode(
    strategy: Sentinel?,
    legacyDispatch: () -> T,
    reactiveDispatch: () -> T,
): T = if (strategy == null || strategy === Sentinel.Absent.INSTANCE) legacyDispatch() else reactiveDispatch()
