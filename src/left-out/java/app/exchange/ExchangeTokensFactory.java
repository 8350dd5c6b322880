/*
 * Passes the API that apiFactory builds from retrofit through u8.b_2.c and casts the result to
 * ExchangeTokensApi.
 */
package app.exchange;

import pm.tech.core.great.migration.ExchangeTokensApi;

public abstract class ExchangeTokensFactory implements u8.c_2 {

    public static ExchangeTokensApi resolve(ExchangeTokensApiFactory apiFactory, Fk.f_2 retrofit) {
        return (ExchangeTokensApi) u8.b_2.c(apiFactory.createExchangeTokensApi(retrofit));
    }
}
