// Stand-in for the DataDome bot-protection SDK (co.datadome.sdk), which no registry here serves.
// The interceptor passes every request through unchanged.
package co.datadome.sdk;

import android.app.Application;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class DataDomeInterceptor implements Interceptor {
    private final Application application;
    private final DataDomeSDK.Builder sdk;

    public DataDomeInterceptor(Application application, DataDomeSDK.Builder sdk) {
        this.application = application;
        this.sdk = sdk;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
