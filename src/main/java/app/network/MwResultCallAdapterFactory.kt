/*
 * Detects service methods declared as Call<MwResult<S, E>> and builds an adapter for them. For a
 * return type like Call<MwResult<S, NetworkError<B>>>, responses are parsed as S, and error bodies
 * use a converter for B.
 */
package app.network

import pm.tech.network.MwResult
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class MwResultCallAdapterFactory : CallAdapter.Factory() {
    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): CallAdapter<*, *>? {
        // Returning null lets Retrofit try the other registered factories for non-Call return
        // types.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) {
            return null
        }

        val resultType = getParameterUpperBound(0, returnType)
        if (getRawType(resultType) != MwResult::class.java) {
            return null
        }

        // A raw MwResult has no type arguments to read S and E from, so it is rejected.
        if (resultType !is ParameterizedType) {
            throw IllegalStateException("NetworkResponse must have generic type (e.g., NetworkResponse<ResponseBody, Error>)")
        }

        val (successType, errorType) = parseResultTypes(resultType)
        // The error type must itself be parameterized, because its first argument chooses the
        // error-body converter. The null skipPast searches from the first converter factory.
        val errorBodyConverter = try {
            retrofit.nextResponseBodyConverter<Any?>(
                null,
                (errorType as ParameterizedType).getActualTypeArguments()[0],
                annotations
            )
        } catch (e: ClassCastException) {
            // Thrown when the error type is not parameterized and the cast fails.
            throw IllegalArgumentException("Be sure to use MwResult with NetworkError for retrofit")
        }

        return MwResultCallAdapter<Any>(
            successType,
            errorBodyConverter,
        )
    }

    private fun parseResultTypes(type: ParameterizedType): Pair<Type, Type> {
        return getParameterUpperBound(
            0,
            type
        ) to getParameterUpperBound(1, type)
    }
}
