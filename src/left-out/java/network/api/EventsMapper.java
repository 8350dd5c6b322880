package network.api;

import app.jalsatro.JalsaTroApi;
import app.retrofit.RetrofitClient;

import inject.Checks;
import inject.Factory;

public abstract class EventsMapper implements Factory {

    public static JalsaTroApi map(ServiceProvider serviceProvider, RetrofitClient retrofitClient) {
        // The cast fails with ClassCastException if createService's result, after Checks.c, is not
        // a JalsaTroApi.
        return (JalsaTroApi) Checks.c(serviceProvider.createService(retrofitClient));
    }
}
