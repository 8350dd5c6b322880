package http

/*
 * The names some API interfaces use for Retrofit's annotations; Retrofit sees the annotations
 * themselves.
 */

typealias GetRequest = retrofit2.http.GET

typealias PostRequest = retrofit2.http.POST

typealias PutRequest = retrofit2.http.PUT

typealias HeaderParam = retrofit2.http.Header

typealias BodyParam = retrofit2.http.Body

typealias QueryParam = retrofit2.http.Query
