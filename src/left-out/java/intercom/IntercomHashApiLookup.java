/*
 * Static provider helper that obtains an IntercomHashApi from the module's provideHashApi for the
 * given Retrofit client. It returns the API after passing it through Provision.checkProvided and
 * casting it.
 */
package intercom;

import inject.ProviderFactory;
import inject.Provision;

import app.retrofit.RetrofitClient;

import pm.tech.core.support_chat.intercom.IntercomHashApi;

public abstract class IntercomHashApiLookup implements ProviderFactory {

    public static IntercomHashApi fetchIntercomHashApi(final IntercomHashModule holder, RetrofitClient client) {
        return (IntercomHashApi) Provision.checkProvided(holder.provideHashApi(client));
    }
}
