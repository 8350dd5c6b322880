package app.locale

/**
 * Held by MainActivity for as long as the activity lives; it carries no state of its own.
 */
class JalmeLinWidgetViewModel
