package components.toast

/**
 * Where a toast stands: off screen or shown.
 */
enum class JalmeLinWidgetViewModel {
    HIDDEN,
    VISIBLE,
}
