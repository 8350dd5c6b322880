package app.retrofit

/**
 * The name some API interfaces use for Retrofit's POST; Retrofit sees the POST annotation itself.
 */
typealias PostRequest = retrofit2.http.POST
