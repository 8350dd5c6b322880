package network.api;

import app.jalsatro.JalsaTroApi;
import app.retrofit.RetrofitClient;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class EventsMapper implements Factory {

    public static JalsaTroApi map(ServiceProvider serviceProvider, RetrofitClient retrofitClient) {
        // The cast fails with ClassCastException if createService's result, after Checks.c, is not
        // a JalsaTroApi.
        return (JalsaTroApi) Preconditions.checkNotNullFromProvides(serviceProvider.createService(retrofitClient));
    }
}
