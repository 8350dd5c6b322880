/*
 * Creates a ProvidersRepository for a given cache scope and ProvidersDataSource arguments.
 */
package pm.tech.block.integrated.providers.data;

import app.cache.CacheDelegateFactory;

public interface IntegratedDataProviderFactory {
    ProvidersRepository create(
            CacheDelegateFactory.CacheType cacheScope, ProvidersDataSource.Args args
    );
}
