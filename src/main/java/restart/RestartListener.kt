package restart

/**
 * Told when a session begins (start) and when it ends on a restart or logout (stop).
 */
interface RestartListener {
    fun start()

    fun stop()
}
