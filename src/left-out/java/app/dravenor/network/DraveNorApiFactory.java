/*
 * Builds a DraveNorApi by handing the RetrofitClient to DraveNorNetworkModule.createDraveNorApi,
 * then passing the result through u8.b_2.c before casting it to DraveNorApi.
 */
package app.dravenor.network;

import app.retrofit.RetrofitClient;

import pm.tech.block.subs.bet_history.base.network.DraveNorApi;

import u8.c_2;

public abstract class DraveNorApiFactory
implements c_2 {
    public static DraveNorApi createApi(DraveNorNetworkModule draveNorNetworkModule, RetrofitClient retrofitClient) {
        return (DraveNorApi)u8.b_2.c(draveNorNetworkModule.createDraveNorApi(retrofitClient));
    }
}
