package httpapi

/**
 * Retrofit's request annotations under the names the personal data API uses; Retrofit reads the
 * annotation itself.
 */
typealias HttpGet = retrofit2.http.GET

typealias HttpPost = retrofit2.http.POST

typealias HttpBody = retrofit2.http.Body
