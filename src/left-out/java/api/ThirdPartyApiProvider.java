/*
 * Returns the result of provideSportApi on the given client, passed through u8.b_2.c and cast to
 * RecentGamesApi.
 */
package api;

import recent.RecentGamesApi;

import app.retrofit.RetrofitClient;

public abstract class ThirdPartyApiProvider implements u8.c_2 {
    public static RecentGamesApi getThirdPartyApi(RetrofitApis retrofitApis, RetrofitClient retrofitClient) {
        return (RecentGamesApi) u8.b_2.c(retrofitApis.provideSportApi(retrofitClient));
    }
}
