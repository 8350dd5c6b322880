/*
 * Returns the result of provideMarketApi on the given client, passed through u8.b_2.c and cast to
 * FavoritesApi.
 */
package api;

import app.retrofit.RetrofitClient;

import favorites2.FavoritesApi;

public abstract class ProfileApiProvider implements u8.c_2 {
    public static FavoritesApi getProfileApi(RetrofitApis retrofitApis, RetrofitClient retrofitClient) {
        return (FavoritesApi) u8.b_2.c(retrofitApis.provideMarketApi(retrofitClient));
    }
}
