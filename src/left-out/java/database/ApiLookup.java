/*
 * Static provider helper that asks the module for a PhoneAuthApi built on the given Retrofit
 * client and returns it after Provision.checkProvided and a cast.
 */
package database;

import inject.ProviderFactory;
import inject.Provision;

import app.retrofit.RetrofitClient;

public abstract class ApiLookup implements ProviderFactory {

    public static PhoneAuthApi fetchApi(final AuthApiModule holder, RetrofitClient client) {
        return (PhoneAuthApi) Provision.checkProvided(holder.providePhoneAuthApi(client));
    }
}
