package app.dravenor.network;

import app.retrofit.RetrofitClient;

import pm.tech.block.subs.bet_history.base.network.DraveNorV2Api;

import u8.c_2;

public abstract class DraveNorApiV2Factory
implements c_2 {
    public static DraveNorV2Api createApi(DraveNorNetworkModule draveNorNetworkModule, RetrofitClient retrofitClient) {
        // Same pattern as DraveNorApiFactory, but for the V2 API through createBetsApi.
        return (DraveNorV2Api)u8.b_2.c(draveNorNetworkModule.createBetsApi(retrofitClient));
    }
}
