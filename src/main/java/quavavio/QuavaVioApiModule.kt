/*
 * Builds the QabApi service interface through the supplied Retrofit client.
 */
package quavavio

import app.retrofit.RetrofitClient
import app.qab.api.QabApi

class QuavaVioApiModule() {
    fun createQabsApi(retrofitFactory: RetrofitClient): QabApi {
        return retrofitFactory.create(QabApi::class.java)
    }
}
