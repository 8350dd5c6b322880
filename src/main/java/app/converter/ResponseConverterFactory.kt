/*
 * Adapts the primitive converter factory to Retrofit's Converter.Factory by passing every lookup
 * straight to it and casting the result to the type Retrofit expects.
 */
package app.converter

import app.retrofit.converters.PrimitiveConverterFactory
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Converts String and primitive bodies as plain text. Every other type gets null, so the next
 * factory (JSON) handles it.
 */
class ResponseConverterFactory : Converter.Factory() {
    /**
     * One delegate is made for each factory instance and serves both the request and the response
     * lookups.
     */
    private val primitives: PrimitiveConverterFactory = PrimitiveConverterFactory.create()

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *>? {
        // A null from the delegate stays null, and Retrofit then asks the next factory it has
        // registered.
        @Suppress("UNCHECKED_CAST")
        return primitives.responseBodyConverter(type, annotations, retrofit) as Converter<ResponseBody, *>?
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<*, RequestBody>? {
        // Type arguments are erased at runtime, so this cast checks only that the object is a
        // Converter.
        @Suppress("UNCHECKED_CAST")
        return primitives.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit) as Converter<*, RequestBody>?
    }
}
