package app.header.component

import com.bumble.appyx.core.plugin.Plugin

/**
 * A part of a block's node other than its view (presenters, disposers, integration helpers): the
 * node holds them as its plugins.
 */
interface ComponentItem : Plugin
