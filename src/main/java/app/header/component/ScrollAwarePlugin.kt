package app.header.component

/**
 * A part of a block that follows the scrolling of the screen list: the list node passes each
 * scroll delta on to it.
 */
interface ScrollAwarePlugin : ComponentItem {
    /** The list scrolled by [dy] pixels (positive: the content moved up). */
    fun onScrolled(dy: Int) {}
}
