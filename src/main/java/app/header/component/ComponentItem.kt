package app.header.component

import com.bumble.appyx.core.plugin.Plugin

/**
 * A part that a block node carries besides its view (a presenter, a controller, a listener); the
 * node hands them to whoever looks for a kind of part.
 */
interface ComponentItem : Plugin
