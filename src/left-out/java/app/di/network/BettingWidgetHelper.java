/*
 * Supplies the AccountBalanceApi that NetworkModule builds from a RetrofitClient, passing it
 * through b_2.c and casting the result back.
 */
package app.di.network;

import app.account.balance.AccountBalanceApi;
import app.retrofit.RetrofitClient;
import u8.b_2;
import u8.c_2;

public abstract class BettingWidgetHelper implements c_2 {
    public static AccountBalanceApi provide(NetworkModule module, RetrofitClient client) {
        return (AccountBalanceApi) b_2.c(module.provideAccountBalanceApi(client));
    }
}
