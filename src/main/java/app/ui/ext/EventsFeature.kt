package app.ui.ext

/**
 * The switch of the UI's event logging; the logging initializer sets it at each process start.
 */
object EventsFeature {

    @Volatile
    var isEnabled: Boolean = false
        private set

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }
}
