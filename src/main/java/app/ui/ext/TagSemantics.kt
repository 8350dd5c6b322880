package app.ui.ext

/**
 * Semantics defaults that go with every test tag this package applies.
 */
internal object TagSemantics {
    /**
     * Test tags are also exposed as view resource ids, so UI tests that look views up by id
     * (UI Automator, Appium) find the tagged nodes.
     */
    fun defaultValue(): Boolean = true
}
