package app.header.component

import com.bumble.appyx.core.plugin.Plugin

/**
 * A part a block hands to its node along with the view: a presenter, or what to release with it.
 */
interface ComponentItem : Plugin
