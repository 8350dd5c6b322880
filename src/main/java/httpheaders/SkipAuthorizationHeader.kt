package httpheaders

/**
 * On a Retrofit method: the Authorization header is left out, X-Access-Token is still sent.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class SkipAuthorizationHeader
