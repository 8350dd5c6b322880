package app.annotations

/**
 * On a Retrofit method: the request goes out without the X-Language header.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class WithoutLanguageHeader
