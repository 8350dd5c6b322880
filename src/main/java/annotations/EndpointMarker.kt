package annotations

/**
 * Marks an API method; kept at run time so that it can be read from the call's invocation.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class EndpointMarker
