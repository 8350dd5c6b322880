package account.cashier;

import app.lobby.notifications.NotificationCountApi;
import app.retrofit.RetrofitClient;

import injection.ResponseUnwrapper;

import injection.ResultMapper;

public abstract class CashierResponseMapper implements ResultMapper {
    public static NotificationCountApi mapResponse(ApiProvider apiProvider, RetrofitClient retrofitClient) {
        // The cast throws ClassCastException unless the unwrapped API object is a
        // NotificationCountApi.
        return (NotificationCountApi) ResponseUnwrapper.unwrap(apiProvider.provideApi(retrofitClient));
    }
}
