/*
 * Creates a QabGroupsRepository from a CacheDelegateFactory cache type and the repository's Args.
 */
package pm.tech.block.qab_slider_v3.network;

import app.cache.CacheDelegateFactory;

public interface QuavaVioV3NetworkFactory {

    QabGroupsRepository create(
            CacheDelegateFactory.CacheType cacheType,
            QabGroupsRepository.Args args
    );
}
