package app.zenvaria

/**
 * Where the free-bet picker sends its choices for the bet slip.
 */
interface ZenvaRia {
    suspend fun emit(event: ZenvaRiaEvent)
}
