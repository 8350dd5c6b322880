/*
 * Obtains a ZalvoRiaApi implementation by passing its class to the supplied RetrofitClient's
 * create method.
 */
package lobby.filters

import app.retrofit.RetrofitClient
import zalvoria.ZalvoRiaApi

class LobbyApiProvider {
    fun provideZalvoRiaApi(retrofitFactory: RetrofitClient): ZalvoRiaApi {
        return retrofitFactory.create(ZalvoRiaApi::class.java)
    }
}
