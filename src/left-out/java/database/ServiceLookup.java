/*
 * Static provider helper that asks the module for a LogoutApi built on the given Retrofit client
 * and returns it after Provision.checkProvided and a cast.
 */
package database;

import inject.ProviderFactory;
import inject.Provision;

import app.retrofit.RetrofitClient;

public abstract class ServiceLookup implements ProviderFactory {

    public static LogoutApi fetchService(final AuthApiModule holder, RetrofitClient client) {
        return (LogoutApi) Provision.checkProvided(holder.provideLogoutApi(client));
    }
}
