package openlink

/**
 * The root toast handler's name for the link manager.
 */
typealias OpenLinkManager = app.navigation2.LinkManager
