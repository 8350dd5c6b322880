package sports

/**
 * The icons of the sports from the config's assets; the same as sporticons.SportIconManager.
 */
typealias SportIconManager = sporticons.SportIconManager
