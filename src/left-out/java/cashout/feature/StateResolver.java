package cashout.feature;

import inject.Checks;
import inject.ProviderFactory;
import app.retrofit.RetrofitClient;
import scoreboard.api.MarketsScoreboardApi;

public abstract class StateResolver implements ProviderFactory {
    public static MarketsScoreboardApi resolve(CashoutApiProvider cashoutApiProvider, RetrofitClient retrofitClient) {
        // The provider's result is checked for null before it is returned as the scoreboard api.
        return Checks.checkNotNull(cashoutApiProvider.createCashoutApi(retrofitClient));
    }
}
