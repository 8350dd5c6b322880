/*
 * Supplies the AccountInfoApi that NetworkModule builds from a RetrofitClient, passing it through
 * b_2.c and casting the result back.
 */
package app.di.network;

import app.account.AccountInfoApi;
import app.retrofit.RetrofitClient;
import u8.b_2;
import u8.c_2;

public abstract class BettingHelper implements c_2 {
    public static AccountInfoApi provide(NetworkModule module, RetrofitClient client) {
        return (AccountInfoApi) b_2.c(module.provideAccountInfoApi(client));
    }
}
