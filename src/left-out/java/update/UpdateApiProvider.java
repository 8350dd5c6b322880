/*
 * Returns the AppUpdateApi that UpdateModule.provideUpdateApi builds on the given client, passed
 * through u8.b_2.c and cast.
 */
package update;

import api2.AppUpdateApi;

import app.retrofit.RetrofitClient;

import u8.b_2;
import u8.c_2;

public abstract class UpdateApiProvider implements c_2 {
    public static AppUpdateApi getUpdateApi(UpdateModule updateModule, RetrofitClient retrofitClient) {
        return (AppUpdateApi) b_2.c(updateModule.provideUpdateApi(retrofitClient));
    }
}
