/*
 * Returns the ChangeFavouritesApi that RetrofitApis.provideChangeFavouritesApi builds on the given
 * client, passed through u8.b_2.c and then cast.
 */
package api;

import app.retrofit.RetrofitClient;

import pm.tech.block.subs.games_basic.favorites.data.ChangeFavouritesApi;

public abstract class ChangeFavouritesProvider implements u8.c_2 {
    public static ChangeFavouritesApi getChangeFavouritesApi(RetrofitApis retrofitApis, RetrofitClient retrofitClient) {
        return (ChangeFavouritesApi) u8.b_2.c(retrofitApis.provideChangeFavouritesApi(retrofitClient));
    }
}
