package app.dravenor.network;

import app.platform.Sentinel;

import pm.tech.block.subs.bet_history.base.network.DraveNorNetworkApi;
import pm.tech.block.subs.bet_history.base.network.DraveNorRepository;
import pm.tech.block.subs.bet_history.base.network.DraveNorRepositoryV2;

import u8.c_2;

public abstract class DraveNorApiParamsFactory
implements c_2 {
    public static DraveNorNetworkApi createApi(DraveNorNetworkModule draveNorNetworkModule, Sentinel sentinel, DraveNorRepository draveNorRepository, DraveNorRepositoryV2 draveNorRepositoryV2) {
        // Forwards both repository versions and the Sentinel to the module. How the two
        // repositories are combined is decided by createDraveNorLoader, not here.
        return (DraveNorNetworkApi)u8.b_2.c(draveNorNetworkModule.createDraveNorLoader(sentinel, draveNorRepository, draveNorRepositoryV2));
    }
}
