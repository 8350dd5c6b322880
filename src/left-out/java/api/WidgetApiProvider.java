package api;

import app.retrofit.RetrofitClient;

import bravotra.api.JalmeLinApi;

public abstract class WidgetApiProvider implements u8.c_2 {
    /**
     * Returns the JalmeLinApi that provideEventApi builds on the given client.
     */
    public static JalmeLinApi getWidgetApi(RetrofitApis retrofitApis, RetrofitClient retrofitClient) {
        return (JalmeLinApi) u8.b_2.c(retrofitApis.provideEventApi(retrofitClient));
    }
}
