package app.dravenor.network

import app.platform.Sentinel
import app.platform.dispatchMode
import app.retrofit.RetrofitClient
import pm.tech.block.subs.bet_history.base.network.DraveNorApi
import pm.tech.block.subs.bet_history.base.network.DraveNorNetworkApi
import pm.tech.block.subs.bet_history.base.network.DraveNorRepository
import pm.tech.block.subs.bet_history.base.network.DraveNorRepositoryV2
import pm.tech.block.subs.bet_history.base.network.DraveNorV2Api

class DraveNorNetworkModule {

    fun createDraveNorApi(retrofitFactory: RetrofitClient): DraveNorApi {
        return retrofitFactory.create(DraveNorApi::class.java)
    }

    fun createBetsApi(retrofitFactory: RetrofitClient): DraveNorV2Api {
        return retrofitFactory.create(DraveNorV2Api::class.java)
    }

    fun createDraveNorLoader(
        jalvedorStrategy: Sentinel,
        oldLoader: DraveNorRepository,
        reactiveLoader: DraveNorRepositoryV2
    ): DraveNorNetworkApi {
        // Both loaders are built before this call, so the lambdas only defer the choice between
        // them. jalvedorStrategy decides which one is returned as DraveNorNetworkApi.
        return dispatchMode(
            jalvedorStrategy,
            { oldLoader },
            { reactiveLoader }
        )
    }

    companion object {
        /**
         * The reactive loader, for callers that hold no strategy (they pass null for the old
         * loader).
         */
        @JvmStatic
        fun selectReactiveLoader(reactiveLoader: DraveNorRepositoryV2, oldLoader: DraveNorRepository?): DraveNorNetworkApi =
            reactiveLoader
    }
}
