/*
 * Creates a ProvidersRepository from a CacheDelegateFactory cache type and ProvidersQuery query
 * arguments.
 */
package pm.tech.block.providers.data;

import app.cache.CacheDelegateFactory;

public interface DataProviderFactory {

    ProvidersRepository create(
            CacheDelegateFactory.CacheType cacheType,
            ProvidersQuery.QueryArgs args
    );
}
