package app.ui.ext

/**
 * How test tags are exposed to UI tests.
 */
object TagSemantics {
    /**
     * Test tags are published as resource ids, so that UI Automator tests (which see resource
     * ids, not Compose test tags) can find the tagged elements.
     */
    fun defaultValue(): Boolean = true
}
