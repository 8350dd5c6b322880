package initializer

/**
 * The start step that AppInitializerRunner runs; one type for every initializer.
 */
typealias AppInitializer = app.initializer.AppInitializer
