package app.dravenor.network;

import app.retrofit.RetrofitClient;

import u8.c_2;

public abstract class DraveNorRequestFactory
implements c_2 {
    /**
     * Despite the class name, this provides a ZenterixApi built by ZenterixApiFactory.
     */
    public static ZenterixApi createRequest(ZenterixApiFactory zenterixApiFactory, RetrofitClient retrofitClient) {
        return (ZenterixApi)u8.b_2.c(zenterixApiFactory.createApi(retrofitClient));
    }
}
