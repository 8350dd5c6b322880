/*
 * Builds the MarketsScoreboardApi by having the CashoutApiProvider create it from the given
 * RetrofitClient; Preconditions.checkNotNull throws if the result is null.
 */
package cashout.feature;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.retrofit.RetrofitClient;
import scoreboard.api.MarketsScoreboardApi;

public abstract class StateResolver implements Factory {
    public static MarketsScoreboardApi resolve(CashoutApiProvider cashoutApiProvider, RetrofitClient retrofitClient) {
        return Preconditions.checkNotNull(cashoutApiProvider.createCashoutApi(retrofitClient));
    }
}
