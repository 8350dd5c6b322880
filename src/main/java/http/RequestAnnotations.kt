package http

/**
 * The request-method annotations under the names some API interfaces use; Retrofit reads the
 * annotation itself.
 */
typealias PostRequest = retrofit2.http.POST

typealias GetRequest = retrofit2.http.GET

typealias PutRequest = retrofit2.http.PUT
