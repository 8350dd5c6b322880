/*
 * Exposes a factory method that has the given RetrofitClient build an implementation of the
 * IntercomHashApi interface.
 */
package intercom

import app.retrofit.RetrofitClient
import pm.tech.core.support_chat.intercom.IntercomHashApi

public class IntercomHashModule {
    public fun provideHashApi(retrofitFactory: RetrofitClient): IntercomHashApi {
        return retrofitFactory.create(IntercomHashApi::class.java)
    }
}
