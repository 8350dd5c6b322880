package app.header.component

/**
 * A part of a screen's block that follows the screen's scrolling and its page index in the back
 * stack. Both callbacks are optional: a part overrides the ones it uses.
 */
interface ScrollAwarePlugin : ComponentItem {
    /**
     * The screen's list scrolled by dy pixels.
     */
    fun onScrolled(dy: Int) {}

    /**
     * The screen's page index: how many screens of its back stack are not destroyed.
     */
    fun setPageIndex(index: Int) {}
}
