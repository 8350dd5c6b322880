/*
 * Wraps a Retrofit call so that every outcome is reported as a successful Response carrying an
 * MwResult: success, HTTP error, network failure or unexpected exception. Both enqueue and execute
 * send received responses through toResult and map thrown exceptions by type, using
 * toHttpErrorResult for HttpException. The delegate holds the request state, and the remaining
 * Call methods forward to it. clone clones the delegate, so the copy can run again with the same
 * converter and success type.
 */
package app.network

import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException
import java.lang.reflect.Type

class MwResultCall(
    private val delegate: Call<Any?>,
    private val errorConverter: Converter<ResponseBody, *>,
    private val successBodyType: Type
) : Call<Any?> {

    override fun clone(): Call<Any?> {
        return MwResultCall(delegate.clone(), errorConverter, successBodyType)
    }

    /**
     * The converter may throw here, so each caller wraps this method and turns the failure into
     * UnexpectedError.
     */
    @Throws(IOException::class)
    private fun toHttpErrorResult(
        exception: HttpException,
        converter: Converter<ResponseBody, *>
    ): MwResult<*, *> {
        val errorBody = exception.response()?.errorBody()
        // -1 marks an HttpException that carries no response.
        val code = exception.response()?.code() ?: -1
        // An empty error body is not handed to the converter
        val body = if (errorBody != null && errorBody.contentLength() != 0L) converter.convert(errorBody) else null
        return MwResult.ErrorResult(NetworkError.HttpError(body, code))
    }

    /**
     * The success-type check matters on 2xx responses without a body, such as a 204. A Unit
     * endpoint turns that into SuccessResult(Unit), while any other type gets HttpError(null,
     * code).
     */
    private fun toResult(
        response: Response<Any?>,
        type: Type,
        converter: Converter<ResponseBody, *>
    ): MwResult<*, *> {
        val body = response.body()
        val errorBody = response.errorBody()
        val code = response.code()
        if (response.isSuccessful) {
            if (body != null) {
                return MwResult.SuccessResult(body)
            }
            // A missing body is a valid success only for Unit responses
            if (type == Unit::class.java) {
                return MwResult.SuccessResult(Unit)
            }
            return MwResult.ErrorResult(NetworkError.HttpError(null, code))
        }
        // Non-2xx responses convert the error body. A converter failure becomes UnexpectedError
        // instead of escaping the callback.
        return try {
            MwResult.ErrorResult(NetworkError.HttpError(errorBody?.let { converter.convert(it) }, code))
        } catch (e: Exception) {
            MwResult.ErrorResult(NetworkError.UnexpectedError(e))
        }
    }

    /**
     * The caller's callback only ever receives onResponse, never onFailure, and it receives this
     * wrapper as the call rather than the delegate.
     */
    override fun enqueue(callback: Callback<Any?>) = delegate.enqueue(object : Callback<Any?> {
        override fun onResponse(call: Call<Any?>, response: Response<Any?>) {

            val result = toResult(response, successBodyType, errorConverter)

            callback.onResponse(
                this@MwResultCall,
                Response.success(result)
            )
        }

        override fun onFailure(call: Call<Any?>, t: Throwable) {

            // IOException means transport failure, HttpException is parsed for an error body, and
            // anything else becomes UnexpectedError.
            val result: MwResult<*, *> = when (t) {
                is IOException -> MwResult.ErrorResult(NetworkError.NetworkFailure(t))

                is HttpException -> {
                    try {
                        toHttpErrorResult(t, errorConverter)
                    } catch (e: Exception) {
                        MwResult.ErrorResult(NetworkError.UnexpectedError(e))
                    }
                }

                else -> MwResult.ErrorResult(NetworkError.UnexpectedError(t))
            }

            callback.onResponse(
                this@MwResultCall,
                Response.success(result)
            )
        }
    })

    /**
     * Same outcomes as enqueue, delivered synchronously: failures come back inside the MwResult
     * instead of being thrown.
     */
    override fun execute(): Response<Any?> {
        val result: MwResult<*, *> = try {
            toResult(delegate.execute(), successBodyType, errorConverter)
        } catch (e: IOException) {
            MwResult.ErrorResult(NetworkError.NetworkFailure(e))
        } catch (e: HttpException) {
            try {
                toHttpErrorResult(e, errorConverter)
            } catch (inner: Exception) {
                MwResult.ErrorResult(NetworkError.UnexpectedError(inner))
            }
        } catch (e: Exception) {
            // This catch must stay after the more specific ones, because Kotlin picks the first
            // matching catch.
            MwResult.ErrorResult(NetworkError.UnexpectedError(e))
        }
        return Response.success(result)
    }

    override fun isExecuted(): Boolean = delegate.isExecuted

    override fun cancel() = delegate.cancel()

    override fun isCanceled(): Boolean = delegate.isCanceled

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()
}
