package httpheaders

/**
 * On a Retrofit method: the request goes out without auth headers.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class NoAuthorization
