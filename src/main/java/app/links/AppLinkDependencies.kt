/*
 * Holds the function that lists base URLs whose hosts AppLinkStore accepts.
 */
package app.links

class AppLinkDependencies internal constructor(
    val availableBaseUrls: () -> List<String>
)
