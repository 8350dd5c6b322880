/*
 * Retrofit adapter that makes Retrofit parse responses as the success type, then wraps each call
 * in MwResultCall.
 */
package app.network

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter
import okhttp3.ResponseBody
import java.lang.reflect.Type

class MwResultCallAdapter<T: Any>(
    private val successType: Type,
    private val errorBodyConverter: Converter<ResponseBody, *>,
) : CallAdapter<T, Call<*>> {

    override fun responseType(): Type = successType

    override fun adapt(call: Call<T>): Call<Any?> {
        // The cast only widens T to Any?, because MwResultCall passes the body on without reading
        // it as T.
        @Suppress("UNCHECKED_CAST")
        return MwResultCall(
            delegate = call as Call<Any?>,
            errorConverter = errorBodyConverter,
            successBodyType = successType
        )
    }
}
