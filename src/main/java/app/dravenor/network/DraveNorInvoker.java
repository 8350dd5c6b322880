package app.dravenor.network;

import kotlin.jvm.functions.Function1;

import pm.tech.block.subs.bet_history.base.network.DraveNorRepositoryV2;

public final class DraveNorInvoker
implements Function1 {
    public final DraveNorRepositoryV2 factory;

    public DraveNorInvoker(DraveNorRepositoryV2 draveNorRepositoryV2) {
        this.factory = draveNorRepositoryV2;
    }

    @Override
    public final Object invoke(Object object) {
        DraveNorRepositoryV2 draveNorRepositoryV2 = this.factory;
        // The argument is not used. The loader is built from the stored repository
        // alone, with null as its second argument.
        return DraveNorNetworkModule.selectReactiveLoader(draveNorRepositoryV2, null);
    }
}
