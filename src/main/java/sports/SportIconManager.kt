package sports

/** The sports' icons, under the name this package's users import. */
typealias SportIconManager = sporticons.SportIconManager
