/*
 * Dagger factory helper that builds a NotificationCountApi by asking an ApiProvider for an API
 * bound to the given Retrofit client.
 */
package account.cashier;

import app.notifications.NotificationCountApi;
import app.retrofit.RetrofitClient;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public abstract class CashierResponseMapper implements Factory {
    public static NotificationCountApi mapResponse(ApiProvider apiProvider, RetrofitClient retrofitClient) {
        // checkNotNullFromProvides throws if provideApi returns null; the result is then cast to
        // NotificationCountApi.
        return (NotificationCountApi) Preconditions.checkNotNullFromProvides(apiProvider.provideApi(retrofitClient));
    }
}
