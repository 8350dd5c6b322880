/*
 * Returns the GamePreviewApi that RetrofitApis.provideGamePreviewApi builds on the given client,
 * passed through u8.b_2.c and then cast.
 */
package api;

import app.retrofit.RetrofitClient;

import pm.tech.block.subs.games_basic.common.GamePreviewApi;

public abstract class GamePreviewProvider implements u8.c_2 {
    public static GamePreviewApi getGamePreviewApi(RetrofitApis retrofitApis, RetrofitClient retrofitClient) {
        return (GamePreviewApi) u8.b_2.c(retrofitApis.provideGamePreviewApi(retrofitClient));
    }
}
