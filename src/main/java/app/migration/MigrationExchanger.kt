package app.migration

/**
 * Carries the session of the app this one replaces over to this app, once, at launch.
 */
interface MigrationExchanger {
    suspend fun exchange()
}
