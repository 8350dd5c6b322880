/*
 * Creates the QabsApi implementation through the supplied RetrofitClient's create call.
 */
package qab.slider

import app.retrofit.RetrofitClient
import qabs.QabsApi

class QabsApiModule {

    fun createQabsApi(retrofitFactory: RetrofitClient): QabsApi =
        retrofitFactory.create(QabsApi::class.java)
}
