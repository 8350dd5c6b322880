package appinit

/**
 * The start step that AppInitializerRunner runs, under the name Java callers import.
 */
interface AppInitializer : app.initializer.AppInitializer
