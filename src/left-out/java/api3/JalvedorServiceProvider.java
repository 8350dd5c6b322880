package api3;

import app.retrofit.RetrofitClient;
import jalvedor.api.JalvedorService;

public abstract class JalvedorServiceProvider implements u8.c_2 {
    public static JalvedorService provideJalvedorService(ApiServiceFactory serviceFactory, RetrofitClient retrofitClient) {
        // The cast throws ClassCastException unless createService returns a JalvedorService for
        // this client.
        return (JalvedorService) u8.b_2.c(serviceFactory.createService(retrofitClient));
    }
}
