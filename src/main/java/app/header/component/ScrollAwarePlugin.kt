package app.header.component

/**
 * A presenter that follows the screen it sits in: which page of the screen is shown, and how far
 * the list scrolled.
 */
interface ScrollAwarePlugin : ComponentItem {

    fun setPageIndex(index: Int) {}

    fun onScrolled(dy: Int) {}
}
