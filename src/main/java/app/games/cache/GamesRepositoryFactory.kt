/*
 * create ignores the key and returns a new PreviewConnectorImpl on every call.
 */
package app.games.cache

import app.cache2.RefCountedCache

internal class GamesRepositoryFactory : RefCountedCache<PreviewConnector>(), PreviewConnectorFactory {
    override fun create(key: String): PreviewConnector {
        return PreviewConnectorImpl()
    }
}
